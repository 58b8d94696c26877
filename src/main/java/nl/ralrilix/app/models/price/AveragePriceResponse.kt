/*
 * Top of an average-price reply; its data getter never returns null and gives an empty
 * AveragePriceData instead.
 */
package nl.ralrilix.app.models.price

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class AveragePriceResponse(
    @SerializedName("data") private val _data: AveragePriceData? = AveragePriceData()
) : BaseResource() {
    val data: AveragePriceData get() = _data ?: AveragePriceData()
}
