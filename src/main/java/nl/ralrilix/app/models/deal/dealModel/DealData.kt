/*
 * Holds one deal resource read from JSON through the keys type, attributes and links, and serves
 * it as a deal list item with non-null getters wherever a fallback exists.
 */
package nl.ralrilix.app.models.deal.dealModel

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.interfaces.DealListItem
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.pagination.PaginationLinksResource

data class DealData(
    @SerializedName("type")
    private val _type: String? = "",

    @SerializedName("attributes")
    private val _attributes: DealAttributes? = DealAttributes(),

    @SerializedName("links")
    private val _links: PaginationLinksResource? = PaginationLinksResource()

) : BaseModelResource(), DealListItem {
    val type: String
        get() = _type ?: ""

    val attributes: DealAttributes
        get() = _attributes ?: DealAttributes()

    /**
     * Links has no fallback value, so callers must handle null.
     */
    val links: PaginationLinksResource?
        get() = _links
}
