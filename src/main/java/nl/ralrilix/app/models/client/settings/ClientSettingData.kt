package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

/**
 * Holds ClientSettingAttributes; a null "attributes" or "type" falls back to an empty default.
 */
data class ClientSettingData(
    @SerializedName("attributes") private val _attributes: ClientSettingAttributes? = ClientSettingAttributes(),
    @SerializedName("type") private val _type: String? = ""
) : BaseModelResource() {
    val attributes get() = _attributes ?: ClientSettingAttributes()
    val type get() = _type ?: ""
}
