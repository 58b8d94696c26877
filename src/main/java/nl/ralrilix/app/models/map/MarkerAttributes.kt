package nl.ralrilix.app.models.map

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.geo.GeoPoint

//Marker attributes resource.
data class MarkerAttributes(
    @SerializedName("geo_point")
    private val _geoPoint: GeoPoint? = GeoPoint(),
    @SerializedName("type")
    private val _type: String? = ""
): BaseModelResource() {

    //Geeft het punt waar de locatie is.
    val geoPoint: GeoPoint
        get() = _geoPoint ?: GeoPoint()
}
