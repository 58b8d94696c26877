package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.booking.messages.BookingMessageDataAttributes

/** The conversation belonging to a booking. */

data class BookingConversation(
    /** The name of the conversation participant. */
    @SerializedName("name") private val _name: String? = "",
    /** The avatar URL to display. */
    @SerializedName("avatar") private val _avatar: String? = "",
    /** The last seen label. */
    @SerializedName("last_seen_label") private val _last_seen_label: String? = "",
    /** The last message in the conversation. */
    @SerializedName("last_message") private val _last_message: BookingMessageDataAttributes? = BookingMessageDataAttributes()
) : BaseResource() {
    /** The name of the conversation participant. */
    val name: String get () = _name ?: ""
    /** The avatar URL to display. */
    val avatar: String get () = _avatar ?: ""
    /** The last seen label. */
    val last_seen_label: String get () = _last_seen_label ?: ""
    /** The last message in the conversation. */
    val lastMessage: BookingMessageDataAttributes get () = _last_message ?: BookingMessageDataAttributes()
}
