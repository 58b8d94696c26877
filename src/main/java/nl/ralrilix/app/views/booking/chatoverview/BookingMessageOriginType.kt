/*
 * A source-only string annotation that limits a message origin to "system" or "customer", which
 * lint checks.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.annotation.StringDef

@StringDef(
    BookingMessageOriginType.CUSTOMER, BookingMessageOriginType.SYSTEM
)
@Retention(AnnotationRetention.SOURCE)
annotation class BookingMessageOriginType {
    companion object {
        const val SYSTEM = "system"
        const val CUSTOMER = "customer"
    }
}
