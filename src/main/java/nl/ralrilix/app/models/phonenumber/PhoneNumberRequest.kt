/*
 * Carries a phone number and country code; Gson writes the code under the key country_code.
 */
package nl.ralrilix.app.models.phonenumber

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.base_class.Base

data class PhoneNumberRequest(
    var number: String? = "",
    @SerializedName("country_code") var countryCode: String? = "",
) : Base()
