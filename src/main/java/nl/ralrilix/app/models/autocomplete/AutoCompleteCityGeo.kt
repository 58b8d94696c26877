/*
 * Carries a suggestion's coordinates, and each getter turns null into 0.0, so a missing value
 * reads the same as zero.
 */
package nl.ralrilix.app.models.autocomplete

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class AutoCompleteCityGeo(
    @SerializedName("latitude") private val _latitude: Double? = 0.0,
    @SerializedName("longitude") private val _longitude: Double? = 0.0
) : BaseResource() {
    val latitude get() = _latitude ?: 0.0
    val longitude get() = _longitude ?: 0.0
}
