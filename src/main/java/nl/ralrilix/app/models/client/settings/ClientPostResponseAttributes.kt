/*
 * Holds the reference and token of a client post reply, each exposed as a non-null string.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ClientPostResponseAttributes(
    @SerializedName("reference") private val _reference: String? = "",
    @SerializedName("token") private val _token: String? = ""
) : BaseResource() {
    val reference get() = _reference ?: ""
    val token get() = _token ?: ""
}
