package nl.ralrilix.app.modules.location_service.interfaces

import nl.ralrilix.app.modules.location_service.states.ServiceState

/**
 * The default body is empty, so implementers override only what they need.
 */
interface LocationHandlerCallback {

    /**
     * Callback helper for reporting to consuming classes.
     */
    fun onStateReported(message: ServiceState) {}
}
