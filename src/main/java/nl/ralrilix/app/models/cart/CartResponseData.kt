/*
 * Holds the "attributes" object of one cart. A null field is replaced on every read by a new
 * default instance, which is never stored.
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CartResponseData(
    @SerializedName("attributes")
    private val _attributes: CartResponseDataAttributes? = CartResponseDataAttributes(),
) : BaseResource() {

    val attributes: CartResponseDataAttributes
        get() = _attributes ?: CartResponseDataAttributes()
}
