/*
 * Holds a currency's symbol and code, each read from JSON and returned as an empty string when
 * null.
 */
package nl.ralrilix.app.models.price

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class PriceCurrency(
    @SerializedName("symbol") private val _symbol: String? = "",
    @SerializedName("code") private val _code: String? = ""
) : BaseResource() {
    fun getSymbol(): String = _symbol ?: ""
    fun getCode(): String = _code ?: ""
}
