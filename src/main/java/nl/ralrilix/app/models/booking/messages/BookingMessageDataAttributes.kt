/*
 * Holds the fields of one booking message as Gson decodes them; every getter maps a null backing
 * field to an empty string, false or a default params object, so callers never check for null.
 */
package nl.ralrilix.app.models.booking.messages

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.extensions.replaceBreakLines
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class BookingMessageDataAttributes(
    @SerializedName("origin") private val _origin: String? = "",
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("params") private val _params: BookingMessageDataAttributesParams? = BookingMessageDataAttributesParams(),
    @SerializedName("message") private val _message: String? = "",
    @SerializedName("time_label") private val _time_label: String? = "",
    @SerializedName("show_time_label") private val _show_time_label: Boolean? = false
) : BaseModelResource() {
    val origin: String get() = _origin ?: ""
    val type: String get() = _type ?: ""
    val params: BookingMessageDataAttributesParams get() = _params ?: BookingMessageDataAttributesParams()
    /**
     * Only a non-null message goes through replaceBreakLines; a null gives an empty string without
     * making that call.
     */
    val message: String
        get() = _message?.replaceBreakLines() ?: ""
    val timeLabel: String get() = _time_label ?: ""
    /**
     * False when the key is null or absent from the JSON.
     */
    val showTimeLabel: Boolean get() = _show_time_label ?: false
}
