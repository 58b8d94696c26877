/*
 * Holds a discount's value and label, both as strings; null from Gson reads back as an empty
 * string.
 */
package nl.ralrilix.app.models.discount

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Discount(
    @SerializedName("value")
    private val _value: String? = "",
    @SerializedName("label")
    private val _label: String? = ""
) : BaseResource(){
    val value get() = _value ?: ""
    val label get() = _label ?: ""
}
