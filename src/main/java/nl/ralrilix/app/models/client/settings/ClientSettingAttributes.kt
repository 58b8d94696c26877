/*
 * Holds one client setting read from JSON with snake_case keys into nullable private fields.
 * Public camelCase getters expose non-null values and fall back to an empty string, zero, false,
 * or a new GeoPoint or DateRange.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.date.range.DateRange
import nl.ralrilix.app.models.geo.GeoPoint

/**
 * Every parameter is nullable because Gson can write a JSON null into it even though the
 * constructor defaults are non-null.
 */
data class ClientSettingAttributes (

    @SerializedName("_id")  private val _id: String? = "",
    @SerializedName("search_id")  private val _search_id: String? = "",
    @SerializedName("search_title")  private val _search_title: String? = "",
    @SerializedName("search_geo_point")  private val _search_geo_point: GeoPoint? = GeoPoint(),
    @SerializedName("search_num_rooms")  private val _search_num_rooms: Int? = 0,
    @SerializedName("search_num_people")  private val _search_num_people: Int? = 0,
    @SerializedName("search_date_range")  private val _date_range:  DateRange? = DateRange(),
    @SerializedName("force_update")  private val _force_update: Boolean? = false,
    @SerializedName("soft_update")  private val _soft_update: Boolean? = false

): BaseResource(){

    val id: String
        get() = _id ?: ""

    val forceUpdate: Boolean
        get() = _force_update ?: false

    val softUpdate: Boolean
        get() = _soft_update ?: false

    /**
     * When the field is null, each read builds a new GeoPoint, so callers never share one default
     * instance.
     */
    val searchGeoPoint: GeoPoint
        get() = _search_geo_point ?: GeoPoint()

    val searchNumRooms: Int
        get() = _search_num_rooms ?: 0

    val searchNumPeople: Int
        get() = _search_num_people ?: 0

    val searchTitle: String
        get() =  _search_title ?: ""

    val searchID: String
        get() = _search_id ?: ""

    val dateRange: DateRange
        get() = _date_range?: DateRange()
}
