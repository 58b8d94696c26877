/*
 * Mutable account fields for serialization; unlike the response models, these fields are public
 * and nullable, with no getters that fall back to empty strings.
 */
package nl.ralrilix.app.models.account

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.models.phonenumber.PhoneNumberRequest

data class AccountRequest(
    var name: String? = "",
    var email: String? = "",
    var salutation: String? = "",
    var birthdate: String? = "",
    @SerializedName("phone_number") var phoneNumber: PhoneNumberRequest? = PhoneNumberRequest(),
) : Base()
