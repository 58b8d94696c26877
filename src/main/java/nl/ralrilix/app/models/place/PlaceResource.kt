/*
 * Holds one place as read from JSON, with every backing field nullable and private. Each getter
 * swaps a null for an empty string, zero, false or the current date, so callers never see null.
 * Only the current-location flag can change after construction.
 */
package nl.ralrilix.app.models.place

import com.google.gson.annotations.SerializedName
import java.util.Date
import nl.ralrilix.app.base.resources.BaseResource

data class PlaceResource(
    @SerializedName("place_id") private val _place_id: String? = "",
    @SerializedName(value = "name", alternate = ["description"]) private val _name: String? = "",
    @SerializedName("address") private val _address: String? = "",
    @SerializedName("search") private val _search: String? = "",
    @SerializedName("latitude") private val _latitude: Double? = 0.0,
    @SerializedName("longitude") private val _longitude: Double? = 0.0,
    @SerializedName("dateFetched") private val _dateFetched: Date? = Date(),
    @SerializedName("isCurrentLocation") private var _isCurrentLocation: Boolean? = false
) : BaseResource() {
    constructor(placeID: String, name: String) : this(
        _place_id = placeID,
        _name = name
    )

    fun getPlaceId(): String = _place_id ?: ""
    /**
     * Keeps the text before the first ", ": "Amsterdam, Netherlands" gives "Amsterdam", and a name
     * without a comma is returned whole.
     */
    fun getName(): String = _name?.split(", ")?.firstOrNull() ?: ""
    fun getAddress(): String = _address ?: ""
    fun getSearch(): String = _search ?: ""
    fun getLatitude(): Double = _latitude ?: 0.0
    fun getLongitude(): Double = _longitude ?: 0.0
    fun getDateFetched(): Date = _dateFetched ?: Date()
    var isCurrentLocation: Boolean
        get() = _isCurrentLocation ?: false
        set(value) {
            _isCurrentLocation = value
        }
}
