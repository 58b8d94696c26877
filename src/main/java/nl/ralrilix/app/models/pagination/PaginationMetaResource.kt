/*
 * Holds page counts read by Gson and exposes them as non-null Ints.
 */
package nl.ralrilix.app.models.pagination

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class PaginationMetaResource(
    @SerializedName("totalItems") private val _totalItems: Int? = 0,
    @SerializedName("itemsPerPage") private val _itemsPerPage: Int? = 0,
    @SerializedName("currentPage") private val _currentPage: Int? = 0,
) : BaseModelResource() {
    /**
     * An explicit JSON null leaves a backing field null despite its default, so each getter falls
     * back to 0.
     */
    val totalItems: Int
        get() = _totalItems ?: 0

    val itemsPerPage: Int
        get() = _itemsPerPage ?: 0

    val currentPage: Int
        get() = _currentPage ?: 0
}
