/*
 * Wraps the response's data array; a missing or null array reads as a new empty list on every
 * access.
 */
package nl.ralrilix.app.models.availability

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DealAvailabilityResponse(
    @SerializedName("data")
    private val _data: ArrayList<DealAvailability>? = arrayListOf()
) : BaseResource() {
    val data : ArrayList<DealAvailability>
        get() = _data ?: arrayListOf()
}
