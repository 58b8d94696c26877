/*
 * Converts a GeoPoint into a Maps LatLng with the same latitude and longitude.
 */
package nl.ralrilix.app.extensions

import com.google.android.gms.maps.model.LatLng

import nl.ralrilix.app.models.geo.GeoPoint

fun GeoPoint.toLatLng(): LatLng {
    return LatLng(this.latitude, this.longitude)
}
