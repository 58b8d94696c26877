/*
 * Holds a date string, a price and a locale code read by Gson, and exposes each through a getter
 * that falls back to an empty string or a new Price when JSON left the field null.
 */
package nl.ralrilix.app.models.availability

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.price.Price

data class DealAvailabilityAttributes(
    @SerializedName("date")
    private val _date: String? = "",
    @SerializedName("price")
    private val _price: Price? = Price(),
    @SerializedName("locale")
    private val _locale: String? = ""

) : BaseModelResource() {
    val date : String
        get() = _date ?: ""

    val price : Price
        get() = _price ?: Price()

    /**
     * Not named locale, because that would hide FunctionList.locale.
     */
    val localeCode : String
        get() = _locale ?: ""
}
