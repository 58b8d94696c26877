/*
 * Holds the pagination link strings Gson reads from the JSON keys first, last, next and prev,
 * exposing each read-only; a missing link stays null.
 */
package nl.ralrilix.app.models.pagination

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class PaginationLinksResource(
    @SerializedName("first") private val _first: String? = null,
    @SerializedName("last") private val _last: String? = null,
    @SerializedName("next") private val _next: String? = null,
    @SerializedName("prev") private val _previous: String? = null,
    ) : BaseModelResource() {
    val first: String?
        get() = _first
    val last: String?
        get() = _last
    val next: String?
        get() = _next
    /**
     * Backed by the JSON key prev.
     */
    val previous: String?
        get() = _previous
}
