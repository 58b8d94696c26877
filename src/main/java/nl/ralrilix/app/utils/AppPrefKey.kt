/*
 * Holds the preference key name used for the device token.
 */
package nl.ralrilix.app.utils

class AppPrefKey {

    companion object {
        const val PREF_DEVICE_TOKEN = "deviceToken"
    }
}
