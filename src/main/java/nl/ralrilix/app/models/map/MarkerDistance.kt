package nl.ralrilix.app.models.map

import com.google.android.gms.maps.model.LatLng

//Interne marker distance resource.
data class MarkerDistance(
    val distance: Double,
    val marker: LatLng)
