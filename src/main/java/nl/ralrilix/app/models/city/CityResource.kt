/*
 * Models a city read by Gson from the name, slug, country and geo_point keys, and its public
 * getters replace null fields with empty values.
 */
package nl.ralrilix.app.models.city

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.geo.GeoPoint

data class CityResource(
    @SerializedName("name") private val _name: String? = "",
    @SerializedName("slug") private val _slug: String? = "",
    @SerializedName("country") private val _country: String? = "",
    @SerializedName("geo_point") private val _geoPoint: GeoPoint? = GeoPoint()
) : BaseModelResource() {

    val name get() = _name ?: ""
    val slug get() = _slug ?: ""
    val country get() = _country ?: ""
    /**
     * A null geo_point yields a new GeoPoint on every read, not a shared instance.
     */
    val geoPoint get() = _geoPoint ?: GeoPoint()
}
