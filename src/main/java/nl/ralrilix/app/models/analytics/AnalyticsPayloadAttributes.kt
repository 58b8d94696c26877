/*
 * Maps one analytics item's JSON attributes to nullable string fields. The plain getters turn null
 * into an empty string. The derived getters read quantity as a number and currency as a
 * java.util.Currency.
 */
package nl.ralrilix.app.models.analytics

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Currency

data class AnalyticsPayloadAttributes(

    @SerializedName("_id")
    private val _id: String? = "",
    @SerializedName("transaction_id")
    private val _transaction_id: String? = "",
    @SerializedName("deal_name")
    private val _deal_name: String? = "",
    @SerializedName("category")
    private val _category: String? = "",
    @SerializedName("quantity")
    private val _quantity: String? = "",
    @SerializedName("_type")
    private val _type: String? = "",
    @SerializedName("currency")
    private val _currency: String? = ""
) {
    val id get() = _id ?: ""
    val transactionId get() = _transaction_id ?: ""
    val dealName get() = _deal_name ?: ""
    val category get() = _category ?: ""
    val quantity get() = _quantity ?: ""
    val type get() = _type ?: ""
    val currency get() = _currency ?: ""
    /**
     * A null or unparsable quantity, such as "abc", yields zero rather than throwing.
     */
    val quantityAsBigDecimal get() = _quantity?.toBigDecimalOrNull() ?: BigDecimal(0.0)
    val quantityAsDouble get() = _quantity?.toDoubleOrNull() ?: 0.0
    /**
     * Callers need currency to hold a valid ISO 4217 code, because Currency.getInstance throws
     * IllegalArgumentException for an unknown code.
     */
    val currencyAsCurrency: Currency get() = Currency.getInstance(currency)
}
