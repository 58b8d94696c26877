/*
 * Maps one availability entry from JSON with Gson, keeping the raw fields nullable because JSON
 * can send explicit nulls, and exposing non-null getters that substitute empty defaults.
 */
package nl.ralrilix.app.models.availability

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DealAvailability(
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: DealAvailabilityAttributes? = DealAvailabilityAttributes()
) : BaseModelResource() {
    val type : String
        get() = _type ?: ""

    /**
     * A null parsed value yields a new empty attributes object on each access.
     */
    val attributes : DealAvailabilityAttributes
        get() = _attributes ?: DealAvailabilityAttributes()
}
