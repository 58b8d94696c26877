/*
 * Wraps a single deal under the data key inside a group, and replaces a null deal with a default
 * DealData on read.
 */
package nl.ralrilix.app.models.deal.dealgroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.deal.dealModel.DealData

data class DealGroupData(
    @SerializedName("data")
    private val _data: DealData? = DealData()

) : BaseModelResource() {
    val data: DealData
        get() = _data ?: DealData()
}
