/*
 * Holds the fixed map message size, 260 wide by 144 high, as lint-checked int constants kept only
 * in source.
 */
package nl.ralrilix.app.views.booking.chatoverview

import androidx.annotation.IntDef

@IntDef(
    BookingMessageViewMeasurement.MAP_WIDTH, BookingMessageViewMeasurement.MAP_HEIGHT
)
@Retention(AnnotationRetention.SOURCE)
annotation class BookingMessageViewMeasurement {
    companion object {
        const val MAP_WIDTH = 260
        const val MAP_HEIGHT = 144
    }
}
