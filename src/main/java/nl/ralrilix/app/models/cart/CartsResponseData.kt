/*
 * One entry of the carts list, with the same attributes shape as a single cart but based on
 * BaseModelResource. Null attributes read back as defaults.
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class CartsResponseData(
    @SerializedName("attributes")
    private val _attributes: CartResponseDataAttributes? = CartResponseDataAttributes(),
) : BaseModelResource() {

    val attributes: CartResponseDataAttributes
        get() = _attributes ?: CartResponseDataAttributes()
}
