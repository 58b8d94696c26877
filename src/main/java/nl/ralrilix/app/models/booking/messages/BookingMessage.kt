/*
 * Wraps the "data" object of one message; a null there reads as a BookingMessageData with default
 * attributes.
 */
package nl.ralrilix.app.models.booking.messages

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class BookingMessage(
    @SerializedName("data") private val _data: BookingMessageData? = BookingMessageData()
) : BaseResource() {
    val data: BookingMessageData get() = _data ?: BookingMessageData()
}
