/*
 * Holds one alert's id, title, message and allow and deny labels parsed from JSON, exposing each
 * nullable field through a getter.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class AlertItem(
    @SerializedName(value = "id")
    private val _id: String? = "",

    @SerializedName(value = "title")
    private val _title: String? = "",

    @SerializedName(value = "message")
    private val _message: String? = "",

    @SerializedName(value = "allow")
    private val _allow: String? = "",

    @SerializedName(value = "deny")
    private val _deny: String? = ""
) : BaseResource() {

    /**
     * A JSON null overrides the "" default, so these getters are what keep every value non-null,
     * returning "" instead.
     */
    val id: String get() = _id ?: ""
    val title: String get() = _title ?: ""
    val message: String get() = _message ?: ""
    val allow: String get() = _allow ?: ""
    val deny: String get() = _deny ?: ""
}
