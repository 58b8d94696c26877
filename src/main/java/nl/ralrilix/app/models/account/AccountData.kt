/*
 * Wraps the account's attributes; a null field yields a new empty AccountAttributes, so every
 * getter beneath it returns empty values.
 */
package nl.ralrilix.app.models.account

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AccountData(
    @SerializedName("attributes") private val _attributes: AccountAttributes? = AccountAttributes(),
) : BaseModelResource() {
    val attributes: AccountAttributes get() {
        return this._attributes ?: AccountAttributes()
    }
}
