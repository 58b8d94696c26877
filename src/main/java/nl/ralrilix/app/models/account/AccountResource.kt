/*
 * Top-level account response read from the JSON "data" key; data returns a new empty AccountData
 * when the field is null.
 */
package nl.ralrilix.app.models.account

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AccountResource(
    @SerializedName("data") private val _data: AccountData? = AccountData(),
) : BaseModelResource() {
    val data: AccountData get() {
        return this._data ?: AccountData()
    }
}
