package nl.ralrilix.app.models.map

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

//Marker data resource.
data class MarkerData(
    @SerializedName("attributes")
    private val _attributes: MarkerAttributes? = MarkerAttributes()
): BaseModelResource()
{
    //Geeft de attributes.
    val attributes: MarkerAttributes
        get() = _attributes ?: MarkerAttributes()

    //Geeft de latitude.
    val latitude: Double
        get() = attributes.geoPoint.latitude

    //Geeft de longitude.
    val longitude: Double
        get() = attributes.geoPoint.longitude
}
