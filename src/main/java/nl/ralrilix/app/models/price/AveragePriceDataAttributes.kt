/*
 * Holds the price of an average-price result, returning an empty Price when the field is null.
 */
package nl.ralrilix.app.models.price

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AveragePriceDataAttributes(
    @SerializedName("price") private val _price: Price? = Price()
) : BaseModelResource() {
    val price: Price get() = _price ?: Price()
}
