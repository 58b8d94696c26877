/*
 * Top-level wrapper for a single cart under "data". A null data field reads back as a fresh
 * default CartResponseData.
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CartResponse(
    @SerializedName("data")
    private val _data: CartResponseData? = CartResponseData(),
) : BaseResource() {

    val data: CartResponseData
        get() = _data ?: CartResponseData()
}
