/*
 * Holds a Gson-parsed rating whose getters replace null fields with zero or empty text.
 */
package nl.ralrilix.app.models.summary

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Rating(
    @SerializedName("value")
    private val _value: Double? = 0.0,
    @SerializedName("label")
    private val _label: String? = ""
): BaseResource(){
    val value: Double
        get() = _value ?: 0.0

    /**
     * Shows the value with a comma as decimal separator, so 4.5 becomes "4,5", while a null value
     * gives an empty string rather than "0,0".
     */
    val valueLabel: String
        get() = _value?.toString()?.replace(".", ",") ?: ""

    val label: String
        get() = _label ?: ""
}
