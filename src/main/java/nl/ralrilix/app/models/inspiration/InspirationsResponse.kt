/*
 * Holds a paged list response: a list of InspirationData plus pagination links and meta.
 */
package nl.ralrilix.app.models.inspiration

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource

data class InspirationsResponse(
    @SerializedName("data") private val _data: ArrayList<InspirationData>? = arrayListOf(),
    @SerializedName("links") private val _links: PaginationLinksResource? = null,
    @SerializedName("meta") private val _meta: PaginationMetaResource? = null
) : BaseResource() {
    /**
     * A missing list reads as a new empty list on each call, while links and meta stay null when
     * absent, so callers must check those two.
     */
    val data get() = _data ?: arrayListOf<InspirationData>()
    val links get() = _links
    val meta get() = _meta
}
