/*
 * Groups messages under a date label, each list entry carrying the full BookingMessage chain;
 * unlike its siblings it extends no base class.
 */
package nl.ralrilix.app.models.booking.messages

import com.google.gson.annotations.SerializedName

data class BookingMessageAttribute(
    @SerializedName("date_label") private val _date_label: String? = "",
    @SerializedName("messages") private val _messages: ArrayList<BookingMessage>? = arrayListOf()
) {
    val dateLabel: String get() = _date_label ?: ""
    val messages: ArrayList<BookingMessage> get() = _messages ?: arrayListOf()
}
