package nl.ralrilix.calendarlibrary.interfaces

/**
 * Used to request a refresh of the adapters.
 */
interface AdapterInternalCallback {
    /**
     * Takes no arguments, so the implementer decides what to refresh.
     */
    fun onRefreshRequested()
}
