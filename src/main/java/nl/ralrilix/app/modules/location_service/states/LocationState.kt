package nl.ralrilix.app.modules.location_service.states

/**
 * These constants are message text, not codes, so editing one changes the string itself.
 */
class LocationState {
    companion object {
        /**
         * Device GPS is disabled.
         */
        @Suppress("SpellCheckingInspection")
        const val GPS_DISABLED = "GPS disabled"

        /**
         * The required location permissions are missing.
         */
        @Suppress("SpellCheckingInspection")
        const val MISSING_REQUIRED_PERMISSIONS = "Required permission missing"
    }
}
