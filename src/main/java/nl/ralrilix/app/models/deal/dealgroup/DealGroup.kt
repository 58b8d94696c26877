/*
 * Holds a titled group of deals parsed from JSON, where each entry wraps its deal under a data
 * key; the getters swap null for empty values.
 */
package nl.ralrilix.app.models.deal.dealgroup

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DealGroup(
    @SerializedName("title")
    private val _title: String? = "",

    @SerializedName("deals")
    private val _deals: ArrayList<DealGroupData>? = ArrayList()

) : BaseModelResource() {
    val title: String
        get() = _title ?: ""

    val deals: ArrayList<DealGroupData>
        get() = _deals ?: ArrayList()
}
