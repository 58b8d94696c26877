/*
 * Gson model of one cart line with a label and a price. A JSON null still lands in the backing
 * field, so each getter falls back to an empty string or a new default Price.
 */
package nl.ralrilix.app.models.cart

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.price.Price

data class CartItem(
    @SerializedName("label")
    private val _label: String? = "",
    @SerializedName("price")
    private val _price: Price? = Price(),
) : BaseModelResource() {

    val label: String
        get() = _label ?: ""

    val price: Price
        get() = _price ?: Price()
}
