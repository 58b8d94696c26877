package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

/** The Booking class decoded from JSON. */

data class Booking(

    @SerializedName("type") private val _type: String? = "",
    @SerializedName("attributes") private val _attributes: BookingAttributes? = BookingAttributes()
): BaseModelResource() {

    /**
     * The type from the API; an empty string when the JSON "type" field is null or absent.
     */
    val type: String get () = _type ?: ""
    /** The attributes of the booking. */
    val attributes: BookingAttributes get () = _attributes ?: BookingAttributes()
}
