/*
 * Reads a JSON body whose single "data" object becomes a BookingMessageGroup. If data is null, a
 * new default group is created on each access.
 */
package nl.ralrilix.app.models.booking.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

@Keep
data class PostMessageResponse(
        @SerializedName("data")
        private val _data: BookingMessageGroup? = BookingMessageGroup()

) : BaseResource() {

    val data: BookingMessageGroup get() {
        return _data ?: BookingMessageGroup()
    }

}
