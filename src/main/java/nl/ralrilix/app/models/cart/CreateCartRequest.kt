/*
 * Body for creating a cart. Its fields are snake_case, so reflection-based serializers emit those
 * names unchanged.
 */
package nl.ralrilix.app.models.cart

import nl.ralrilix.app.models.date.range.DateRangeRequest

data class CreateCartRequest(
    private val deal_id: String?,
    private val date_range: DateRangeRequest?,
    private val people: Int?,
    private val rooms: Int?,
    private val arrangement: String?
)
