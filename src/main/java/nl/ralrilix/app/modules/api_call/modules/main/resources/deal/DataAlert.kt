/*
 * Groups three AlertItem prompts sent under the location_deny, location_gps_off and
 * notification_deny keys.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DataAlert(
    @SerializedName("location_deny")
    private val _location_deny: AlertItem? = AlertItem(),
    @SerializedName("location_gps_off")
    private val _location_gps_off: AlertItem? = AlertItem(),
    @SerializedName("notification_deny")
    private val _notification_deny: AlertItem? = AlertItem()
) : BaseResource() {
    /**
     * A null entry yields a new empty AlertItem whose texts are all empty strings.
     */
    val location_deny: AlertItem get() {
        return _location_deny ?: AlertItem()
    }

    val location_gps_off: AlertItem get() {
        return _location_gps_off ?: AlertItem()
    }

    /**
     * Exposed as notificationDeny, though the JSON key is notification_deny.
     */
    val notificationDeny: AlertItem get() {
        return _notification_deny ?: AlertItem()
    }
}
