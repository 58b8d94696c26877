/*
 * Reads a phone number and its country code from JSON, exposing both as non-null strings.
 */
package nl.ralrilix.app.models.phonenumber

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class PhoneNumberResource(
    @SerializedName("country_code") private val _country_code: String? = "",
    @SerializedName("number") private val _number: String? = "",
) : BaseModelResource() {
    /**
     * An explicit JSON null maps to an empty string.
     */
    val countryCode: String
        get() = _country_code ?: ""
    val number: String
        get() = _number ?: ""
}
