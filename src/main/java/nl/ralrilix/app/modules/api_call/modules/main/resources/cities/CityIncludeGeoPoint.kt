/*
 * Holds a latitude and longitude pair read from JSON; either getter returns 0.0 when its field is
 * null, so a missing coordinate reads as zero instead of failing.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityIncludeGeoPoint(
    @SerializedName("latitude") private val _latitude: Double? = 0.0,
    @SerializedName("longitude") private val _longitude: Double? = 0.0
): BaseResource() {
    val latitude: Double get() {
        return this._latitude ?: 0.0
    }

    val longitude: Double get() {
        return this._longitude ?: 0.0
    }
}
