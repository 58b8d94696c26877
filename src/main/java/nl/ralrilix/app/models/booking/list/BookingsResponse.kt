/*
 * Top-level Gson response that maps its "data" array to a Booking list, which reads as empty when
 * the JSON holds null.
 */
package nl.ralrilix.app.models.booking.list

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class BookingsResponse(
    @SerializedName("data") private val _data: ArrayList<Booking>? = arrayListOf()
) : BaseResource() {
    val data: ArrayList<Booking> get() = _data ?: arrayListOf()
}
