/*
 * Holds an amount with its currency and locale code. Each getter returns 0.0, an empty currency or
 * an empty string when the JSON field is null.
 */
package nl.ralrilix.app.models.price

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class Price(
    @SerializedName("amount") private val _amount: Double? = 0.0,
    @SerializedName("currency") private val _currency: PriceCurrency? = PriceCurrency(),
    @SerializedName("locale") private val _locale: String? = ""
) : BaseResource() {
    val amount: Double get() = _amount ?: 0.0
    fun getCurrency(): PriceCurrency = _currency ?: PriceCurrency()
    val localeCode: String get() = _locale ?: ""
}
