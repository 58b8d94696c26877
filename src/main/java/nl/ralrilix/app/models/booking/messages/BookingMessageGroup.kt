/*
 * Wraps the "attributes" object of a JSON item read by Gson. The attributes property never returns
 * null: when the field is null, it builds a new default BookingMessageAttribute on each access.
 */
package nl.ralrilix.app.models.booking.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

@Keep
data class BookingMessageGroup(
        @SerializedName("attributes")
        private val _attributes: BookingMessageAttribute? = BookingMessageAttribute()

) : BaseModelResource() {
    val attributes: BookingMessageAttribute get() {
        return _attributes ?: BookingMessageAttribute()
    }
}
