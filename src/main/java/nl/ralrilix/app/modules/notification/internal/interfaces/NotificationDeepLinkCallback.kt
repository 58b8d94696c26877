/*
 * Receives the target and the optional params taken from a notification deep link.
 */
package nl.ralrilix.app.modules.notification.internal.interfaces

interface NotificationDeepLinkCallback {
    fun onTargetReceived(target: String, params: HashMap<String, String>?)

}
