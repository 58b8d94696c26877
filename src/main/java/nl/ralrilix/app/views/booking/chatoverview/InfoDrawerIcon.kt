/*
 * A source-only string annotation naming the four icon keys an info drawer item may carry, so lint
 * flags any other string passed where it is used.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.annotation.StringDef

@StringDef(
    InfoDrawerIcon.PHONE,
    InfoDrawerIcon.HOTEL, InfoDrawerIcon.CALENDAR, InfoDrawerIcon.NAVIGATION
)
@Retention(AnnotationRetention.SOURCE)
annotation class InfoDrawerIcon {
    companion object {
        const val PHONE = "phone"
        const val HOTEL = "hotel"
        const val CALENDAR = "calendar"
        const val NAVIGATION = "navigation"
    }
}
