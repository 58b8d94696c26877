/*
 * Maps a paged list of reviews: the "data" array plus optional pagination "links" and "meta"
 * objects.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource

data class ReviewResponse(
    @SerializedName("data")
    private val _data: ArrayList<ReviewData>? = arrayListOf(),
    @SerializedName("links")
    private val _links: PaginationLinksResource? = null,
    @SerializedName("meta")
    private val _meta: PaginationMetaResource? = null
): BaseResource() {

    /**
     * A null list becomes a new empty list, so callers can iterate it without null checks.
     */
    val data: ArrayList<ReviewData>
        get() = _data ?: arrayListOf()

    /**
     * Links and meta pass through as nullable values, with no fallback.
     */
    val links: PaginationLinksResource?
        get() = _links

    val meta: PaginationMetaResource?
        get() = _meta
}
