/*
 * Converts a location to a maps LatLng, passing null through as null.
 */
package nl.ralrilix.app.extensions

import android.location.Location

import com.google.android.gms.maps.model.LatLng

fun Location?.toMapsLatLng(): LatLng? {
    if (this == null) {
        return null
    }

    return LatLng(latitude, longitude)
}
