/*
 * Holds one intent key string, notification, in a companion object.
 */
package nl.ralrilix.app.utils

class IntentKey{
    companion object{
        const val NOTIFICATION = "notification"
    }

}
