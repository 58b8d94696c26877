/*
 * Holds a latitude and longitude from JSON, with a null read as 0.0.
 */
package nl.ralrilix.app.models.geo

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class GeoPoint(
    @SerializedName("latitude") private val _latitude: Double? = 0.0,
    @SerializedName("longitude") private val _longitude: Double? = 0.0
) : BaseResource() {
    val latitude get() = _latitude ?: 0.0
    val longitude get() = _longitude ?: 0.0

    /**
     * True when either coordinate is 0.0, so (52.1, 0.0) counts as empty, not only (0.0, 0.0).
     */
    fun isEmpty(): Boolean = longitude == 0.0 || latitude == 0.0
}
