/*
 * Holds the id, title, message and two choice labels of one alert prompt, as read from JSON
 * through the SerializedName keys.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class AlertItem(
    @SerializedName("id")
    private val _id: String? = "",
    @SerializedName("title")
    private val _title: String? = "",
    @SerializedName("message")
    private val _message: String? = "",
    @SerializedName("allow")
    private val _allow: String? = "",
    @SerializedName("deny")
    private val _deny: String? = ""
) : BaseResource() {
    /**
     * A JSON null can leave a backing field null despite its default, so each getter falls back to
     * an empty string.
     */
    val id: String get() {
        return _id ?: ""
    }

    val title: String get() {
        return _title ?: ""
    }

    val message: String get() {
        return _message ?: ""
    }

    val allow: String get() {
        return _allow ?: ""
    }

    val deny: String get() {
        return _deny ?: ""
    }
}
