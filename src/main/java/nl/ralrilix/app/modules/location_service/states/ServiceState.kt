/*
 * A sealed set of four state reports carried by the tracking and handler callbacks, so a when over
 * them can be exhaustive.
 */
package nl.ralrilix.app.modules.location_service.states

import com.google.android.gms.maps.model.LatLng

sealed class ServiceState {
    data class Message(val message: String) : ServiceState()
    data class GpsState(val enable: Boolean) : ServiceState()
    data class LocationService(val isRunning: Boolean) : ServiceState()
    data class GpsLocation(val locationCoordinate: LatLng) : ServiceState()
}
