/*
 * Declares a callback through which an implementer receives one map coordinate as a LatLng.
 */
package nl.ralrilix.app.modules.location_service.interfaces

import com.google.android.gms.maps.model.LatLng

interface InitialCoordinateCallback {
    fun onCoordinateReceived(locationCoordinate: LatLng)
}
