/*
 * Lists the four allowed message type strings as a lint-checked, source-only annotation. INFO is
 * the literal string "text|info", not a combination of flags.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.annotation.StringDef

@StringDef(
    BookingMessageType.IMAGE,
    BookingMessageType.MAP, BookingMessageType.TEXT, BookingMessageType.INFO
)
@Retention(AnnotationRetention.SOURCE)
annotation class BookingMessageType {
    companion object {
        const val IMAGE = "image"
        const val MAP = "map"
        const val TEXT = "text"
        const val INFO = "text|info"
    }
}
