package nl.ralrilix.app.models.location

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.address.Address
import nl.ralrilix.app.models.geo.GeoPoint

//Locatie data.
data class Location(
    @SerializedName("address")
    private val _address: Address? = Address(),
    @SerializedName("geo_point")
    private val _geo_point: GeoPoint? = GeoPoint(),
    @SerializedName("distance_suggestions")
    private val _distance_suggestions: ArrayList<HashMap<String, String>>? = ArrayList()) : BaseResource() {

    //Geeft het address.
    val address: Address
        get() = _address ?: Address()

    //Geeft het punt waar de locatie is.
    val geoPoint: GeoPoint
        get() = _geo_point ?: GeoPoint()

    //Geeft de locatie suggesties.
    val distanceSuggestions: ArrayList<HashMap<String, String>>
        get() = _distance_suggestions ?: ArrayList()
}
