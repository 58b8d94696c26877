/*
 * Top-level discover response; the "data" key maps to DiscoverData, and null yields an empty
 * instance on each read.
 */
package nl.ralrilix.app.models.discover

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DiscoverResponse(
    @SerializedName("data")
    private val _data: DiscoverData? = DiscoverData()
) : BaseModelResource(){

    val data get() = _data ?: DiscoverData()

}
