/*
 * Parses availability range options from snake_case JSON keys and exposes camelCase non-null
 * getters that fall back to empty strings or zero.
 */
package nl.ralrilix.app.models.availabiltiy

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class AvailabilityOptions(
    @SerializedName("first")
    private val _first: String? = "",
    @SerializedName("last")
    private val _last: String? = "",
    @SerializedName("amount_initial_months")
    private val _amount_initial_months: Int? = 0,
    @SerializedName("amount_load_more_months")
    private val _amount_load_more_months: Int? = 0

) : BaseResource() {
    val first : String
        get() = _first ?: ""

    val last : String
        get() = _last ?: ""

    /**
     * Reads 0 when the key is absent or null, so callers cannot tell those cases apart from an
     * explicit zero.
     */
    val amountInitialMonths : Int
        get() = _amount_initial_months ?: 0

    val amountLoadMoreMonths : Int
        get() = _amount_load_more_months ?: 0
}
