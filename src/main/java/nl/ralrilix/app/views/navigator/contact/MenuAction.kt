/*
 * String constants for the contact menu's actions. @StringDef with source retention lets lint
 * limit annotated String values to these five.
 */
package nl.ralrilix.app.views.navigator.contact

import androidx.annotation.StringDef

@StringDef(
    value = [MenuAction.PHONE, MenuAction.MAIL, MenuAction.WHATSAPP, MenuAction.LOCALES, MenuAction.ABOUT_APP]
)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class MenuAction {
    companion object {
        const val PHONE = "phone"
        const val MAIL = "mail"
        const val WHATSAPP = "whatsapp"
        const val LOCALES = "locales"
        const val ABOUT_APP = "about-this-app"
    }
}
