/*
 * Holds a city's attributes from JSON, namely id, name, search id, slug and a geographic point,
 * with getters that return empty strings or an empty point when a field is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityIncludeAttribute(
    @SerializedName("_id") private val _id: String? = "",
    @SerializedName("name") private val _name: String? = "",
    @SerializedName("search_id") private val _search_id: String? = "",
    @SerializedName("slug") private val _slug: String? = "",
    @SerializedName("geo_point") private val _geo_point: CityIncludeGeoPoint? = CityIncludeGeoPoint()
): BaseResource() {
    val id: String get() {
        return this._id ?: ""
    }

    val name: String get() {
        return this._name ?: ""
    }

    val searchID: String get() {
        return this._search_id ?: ""
    }

    val slug: String get() {
        return this._slug ?: ""
    }

    val geoPoint: CityIncludeGeoPoint get() {
        return this._geo_point ?: CityIncludeGeoPoint()
    }
}
