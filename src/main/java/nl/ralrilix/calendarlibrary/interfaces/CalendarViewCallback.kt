/*
 * Callback for a chosen date range; onLoadMore has an empty default body.
 */
package nl.ralrilix.calendarlibrary.interfaces

import java.util.Date

interface CalendarViewCallback {
    fun didSelectRange(startDate: Date?, endDate: Date?, reset: Boolean)
    fun onLoadMore(year: Int, month: Int, numberOfMonths: Int) {}
}
