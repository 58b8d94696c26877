/*
 * Models a JSON response of links, meta data, city group entries and included city records, read
 * by Gson through the serialized names; public getters swap null fields for empty defaults.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupResource(
    @SerializedName("links") private val _links: CityGroupLinks? = CityGroupLinks(),
    @SerializedName("meta") private val _meta: CityGroupMetaData? = CityGroupMetaData(),
    @SerializedName("data") private val _data: ArrayList<CityGroupData>? = arrayListOf(),
    @SerializedName("included") private val _included: ArrayList<CityInclude>? = arrayListOf()
): BaseResource() {
    val links: CityGroupLinks get() {
        return this._links ?: CityGroupLinks()
    }

    val meta: CityGroupMetaData get() {
        return this._meta ?: CityGroupMetaData()
    }

    /**
     * When the field is null, each read builds a new empty list, so items added to it are lost.
     */
    val data: ArrayList<CityGroupData> get() {
        return this._data ?: arrayListOf()
    }

    val included: ArrayList<CityInclude> get() {
        return this._included ?: arrayListOf()
    }
}
