/*
 * Carries an account's profile fields as parsed from JSON, with the phone number as its own nested
 * resource; each getter turns a null backing field into an empty string or a new empty
 * PhoneNumberResource, so readers never see null.
 */
package nl.ralrilix.app.models.account

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.phonenumber.PhoneNumberResource

data class AccountAttributes(
    @SerializedName("email") private val _email: String? = "",
    @SerializedName("salutation") private val _salutation: String? = "",
    @SerializedName("birthdate") private val _birthdate: String? = "",
    @SerializedName("name") private val _name: String? = "",
    @SerializedName("phone_number") private val _phone_number: PhoneNumberResource? = PhoneNumberResource(),
) : BaseModelResource() {
    val email: String get() {
        return this._email ?: ""
    }

    val salutation: String get() {
        return this._salutation ?: ""
    }

    /**
     * The birthdate stays the raw string from the JSON; nothing here parses or checks its format.
     */
    val birthdate: String get() {
        return this._birthdate ?: ""
    }

    val name: String get() {
        return this._name ?: ""
    }
    /**
     * Read from the JSON key phone_number; when that field is null, a new fallback is built on
     * each call.
     */
    val phoneNumber: PhoneNumberResource get() {
        return this._phone_number ?: PhoneNumberResource()
    }
}
