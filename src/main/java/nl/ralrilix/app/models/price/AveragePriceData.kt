/*
 * Pairs a price type with its attributes. Each getter falls back to an empty default on null, so
 * attributes.price chains without null checks.
 */
package nl.ralrilix.app.models.price

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AveragePriceData(
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("attributes") private val _attributes: AveragePriceDataAttributes? = AveragePriceDataAttributes()
) : BaseModelResource() {
    fun getType(): String = _type ?: ""
    val attributes: AveragePriceDataAttributes get() = _attributes ?: AveragePriceDataAttributes()
}
