package nl.ralrilix.app.modules.location_service.interfaces

import nl.ralrilix.app.modules.location_service.states.ServiceState

/**
 * No default body here, so every implementer must handle the reported state.
 */
interface TrackingCallback {
    /**
     * Callback helper for reporting to consuming classes.
     */
    fun onGpsTrackingReported(state: ServiceState)
}
