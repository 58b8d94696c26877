package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.date.range.DateRange

/** The attributes from the Booking object in the API response. */

data class BookingAttributes(
    /** The ID of the booking. */
    @SerializedName("_id") private val __id: String? = "",
    /** The payment reference. */
    @SerializedName("payment_reference") private val _payment_reference: String? = "",
    /** The date range of the booking. */
    @SerializedName("date_range") private val _date_range: DateRange? = DateRange(),
    /** The amount of rooms for the booking. */
    @SerializedName("rooms") private val _rooms: Int? = 0,
    /** The amount of persons for the booking. */
    @SerializedName("persons") private val _persons: Int? = 0,
    /** The conversation object. */
    @SerializedName("conversation") private val _conversation: BookingConversation? = BookingConversation(),
    /** The drawer with deal details. */
    @SerializedName("drawer") private val _drawer: BookingDrawer? = BookingDrawer()
) : BaseResource() {
    /** The ID of the booking. */
    val id: String get () = __id ?: ""
    /** The payment reference. */
    val payment_reference: String get () = _payment_reference ?: ""
    /** The date range of the booking. */
    val dateRange: DateRange get () = _date_range ?: DateRange()
    /** The amount of rooms for the booking. */
    val rooms: Int get () = _rooms ?: 0
    /** The amount of persons for the booking. */
    val persons: Int get () = _persons ?: 0
    /** The conversation object. */
    val conversation: BookingConversation get () = _conversation ?: BookingConversation()
    /** The drawer with deal details. */
    val drawer: BookingDrawer get () = _drawer ?: BookingDrawer()
}
