package nl.ralrilix.app.extensions

import com.google.android.gms.maps.model.LatLng

import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

import nl.ralrilix.app.models.geo.GeoPoint

/**
 * Great-circle angle by the spherical law of cosines, converted by km. Points one degree apart
 * on one meridian give 1 before km.
 */
fun LatLng.distanceBetween(markerLocation: GeoPoint): Double {
    var latitude = latitude
    var longitude = longitude
    val markerLongitude = markerLocation.longitude
    val markerLatitude = markerLocation.latitude
    val theta = longitude - markerLongitude //Distance between two longitudes

    latitude = latitude.toRadians()
    val markerLatitudeInRadians: Double = markerLatitude.toRadians()
    // From here longitude holds theta in radians, not this point's own longitude.
    longitude = theta.toRadians()
    var dist = sin(latitude) * sin(markerLatitudeInRadians) + cos(latitude) * cos(markerLatitudeInRadians) * cos(longitude)

    dist = acos(dist)

    dist = dist.toDegree()
    dist = dist.km

    return dist
}
