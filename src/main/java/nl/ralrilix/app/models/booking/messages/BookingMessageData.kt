/*
 * Middle layer of the message chain: it holds the "attributes" object and returns a default one,
 * with empty strings and false, when that object is null.
 */
package nl.ralrilix.app.models.booking.messages

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class BookingMessageData(
    @SerializedName("attributes") private val _attributes: BookingMessageDataAttributes? = BookingMessageDataAttributes()
) : BaseModelResource() {
    val attributes: BookingMessageDataAttributes get() = _attributes ?: BookingMessageDataAttributes()
}
