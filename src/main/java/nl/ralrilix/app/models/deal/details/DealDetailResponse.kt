/*
 * Maps a deal-detail JSON response, exposing its nullable "data" key through getters that never
 * return null.
 */
package nl.ralrilix.app.models.deal.details

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.deal.dealModel.DealAttributes
import nl.ralrilix.app.models.deal.dealModel.DealData

data class DealDetailResponse(
        @SerializedName("data")
        private val _data: DealData? = DealData()
): BaseResource() {

    /**
     * Builds a fresh DealData on every access while _data is null.
     */
    val data: DealData
        get() = _data ?: DealData()

    val attributes: DealAttributes
        get() = data.attributes
}
