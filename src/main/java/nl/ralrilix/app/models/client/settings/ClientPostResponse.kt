/*
 * Wraps the top-level "data" object of a client post reply, and a null one reads as an empty
 * ClientPostResponseData.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ClientPostResponse(
    @SerializedName("data") private val _data: ClientPostResponseData? = ClientPostResponseData()
) : BaseResource() {
    val data get() = _data ?: ClientPostResponseData()
}
