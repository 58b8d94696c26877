/*
 * Wraps one entry of the response's data list, pairing a type string with its attributes, and each
 * getter replaces null with an empty default.
 */
package nl.ralrilix.app.models.autocomplete

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AutoCompleteData (
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("attributes") private val _attributes: AutoCompleteAttributes? = AutoCompleteAttributes()
) : BaseModelResource() {
    val type get() = _type ?: ""
    val attributes get() = _attributes ?: AutoCompleteAttributes()
}
