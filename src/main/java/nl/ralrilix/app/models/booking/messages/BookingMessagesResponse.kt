/*
 * Reads a JSON body whose "data" key holds a list of BookingMessageGroup items. The data property
 * gives an empty list when that key is null.
 */
package nl.ralrilix.app.models.booking.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

@Keep
data class BookingMessagesResponse(
        @SerializedName("data")
        private val _data: ArrayList<BookingMessageGroup>? = ArrayList()

) : BaseResource() {

    val data: ArrayList<BookingMessageGroup> get() {
        return _data ?: ArrayList()
    }
}
