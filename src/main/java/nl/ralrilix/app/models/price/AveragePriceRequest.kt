/*
 * Carries the query for an average price: party size, room count, dates and arrangement.
 */
package nl.ralrilix.app.models.price

import nl.ralrilix.app.models.date.range.DateRangeRequest

data class AveragePriceRequest(
    private val persons: Int?,
    private val rooms: Int?,
    private val date_range: DateRangeRequest?,
    private val arrangement: String?
)
