/*
 * Wraps a list of carts under "data". A null list reads back as a new empty list.
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CartsResponse(
    @SerializedName("data")
    private val _data: ArrayList<CartsResponseData>? = arrayListOf(),
) : BaseResource() {

    val data: ArrayList<CartsResponseData>
        get() = _data ?: arrayListOf()

    /**
     * Returns the first entry, or a new default entry when the list is null or empty; for example,
     * [] gives CartsResponseData().
     */
    fun getFirstCartResponseData() = _data?.let {
        if (it.isNotEmpty()) it[0] else CartsResponseData()
    } ?: CartsResponseData()
}
