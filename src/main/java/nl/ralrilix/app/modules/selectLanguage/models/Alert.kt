/*
 * Gson-mapped alert texts, including a separate message and buttons for the GPS-off case, exposed
 * through read-only properties that each fall back to an empty string when their backing field is
 * null.
 */
package nl.ralrilix.app.modules.selectLanguage.models

import com.google.gson.annotations.SerializedName

data class Alert(
    @SerializedName("title")
    private val _title: String? = "",

    @SerializedName("message")
    private val _message: String? = "",

    @SerializedName("ignoreButton")
    private val _ignoreButtonText: String? = "",

    @SerializedName("allowButton")
    private val _allowButtonText: String? = "",

    @SerializedName("gpsOffMessage")
    private val _gpsOffMessage: String? = "",

    @SerializedName("gpsOffIgnoreButton")
    private val _gpsIgnoreButtonText: String? = "",

    @SerializedName("gpsOffAllowButton")
    private val _gpsAllowButtonText: String? = "",
) {
    /**
     * Gson may leave these fields null when a key is absent or explicitly null, so these getters,
     * not the constructor defaults, are what guarantee non-null strings.
     */
    val title: String
        get() = _title ?: ""

    val message: String
        get() = _message ?: ""

    val ignoreButtonText: String
        get() = _ignoreButtonText ?: ""

    val allowButtonText: String
        get() = _allowButtonText ?: ""

    val gpsOffMessage: String
        get() = _gpsOffMessage ?: ""

    val gpsAllowButtonText: String
        get() = _gpsAllowButtonText ?: ""

}
