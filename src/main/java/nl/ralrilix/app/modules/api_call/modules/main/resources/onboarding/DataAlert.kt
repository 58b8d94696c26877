/*
 * Groups the alerts keyed location_deny, location_gps_off and notification_deny, and reads each
 * through a getter that falls back to an empty AlertItem.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DataAlert(
    @SerializedName(value = "location_deny")
    private val _location_deny: AlertItem? = AlertItem(),

    @SerializedName(value = "location_gps_off")
    private val _location_gps_off: AlertItem? = AlertItem(),

    @SerializedName(value = "notification_deny")
    private val _notification_deny: AlertItem? = AlertItem()
) : BaseResource() {

    val location_deny: AlertItem get() = _location_deny ?: AlertItem()
    val location_gps_off: AlertItem get() = _location_gps_off ?: AlertItem()
    /**
     * The getter name is camel-case while the JSON key is notification_deny.
     */
    val notificationDeny: AlertItem get() = _notification_deny ?: AlertItem()
}
