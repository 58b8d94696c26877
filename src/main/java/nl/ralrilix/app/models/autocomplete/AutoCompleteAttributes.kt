/*
 * Holds the attributes of one autocomplete suggestion as read by Gson from snake_case JSON keys.
 * Each public getter turns a null field into an empty string or a zero geo point.
 */
package nl.ralrilix.app.models.autocomplete

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class AutoCompleteAttributes(
    @SerializedName("query") private val _query: String? = "",
    @SerializedName("search_id") private val _search_id: String? = "",
    @SerializedName("search_title") private val _search_title: String? = "",
    @SerializedName("search_geo_point") private val _search_geo_point: AutoCompleteCityGeo? = AutoCompleteCityGeo()
) : BaseResource() {
    val query get() = _query ?: ""
    val searchID get() = _search_id ?: ""
    val searchTitle get() = _search_title ?: ""
    /**
     * If the geo point is missing, this returns a new zeroed AutoCompleteCityGeo.
     */
    val geoPoint get() = _search_geo_point ?: AutoCompleteCityGeo()
}
