/*
 * Wraps the "data" object of a client setting patch reply, and a null one reads as an empty
 * ClientSettingData.
 */
package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ClientSettingPatchResponse(
    @SerializedName("data") private val _data: ClientSettingData? = ClientSettingData()
) : BaseResource() {
    val data get() = _data ?: ClientSettingData()
}
