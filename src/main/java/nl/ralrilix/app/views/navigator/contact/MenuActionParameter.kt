/*
 * String keys for contact menu action parameters. @StringDef with source retention lets lint limit
 * annotated String values to these three.
 */
package nl.ralrilix.app.views.navigator.contact

import androidx.annotation.StringDef

@StringDef(
    value = [MenuActionParameter.EMAIL_ADDRESS, MenuActionParameter.PHONE_NUMBER, MenuActionParameter.WHATS_APP_NUMBER]
)

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class MenuActionParameter {
    companion object {
        const val EMAIL_ADDRESS = "email_address"
        const val PHONE_NUMBER = "phone_number"
        const val WHATS_APP_NUMBER = "whatsapp_number"
    }
}
