/*
 * Holds a from/till pair as raw strings, and its getters turn null into an empty string.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

data class ClientSettingDateRange (
    @SerializedName("from") val _from: String? = "",
    @SerializedName("till") val _till: String? = ""
) {
    val from get() = _from ?: ""
    val till get() = _till ?: ""
}
