/*
 * Holds two distinct integer request codes, 1 and 42, as compile-time constants in a companion
 * object.
 */
package nl.ralrilix.app.utils

class PermissionID {
    companion object {
        const val ENABLE_GPS_REQUEST_CODE = 1
        const val LOCATION_PERMISSION_ID = 42
    }
}
