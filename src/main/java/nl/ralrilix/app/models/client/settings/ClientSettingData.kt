package nl.ralrilix.app.models.client.settings

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

/**
 * Holds DeviceReferenceAttributes; a null "attributes" or "type" falls back to an empty default.
 */
data class ClientSettingData(
    @SerializedName("attributes") private val _attributes: DeviceReferenceAttributes? = DeviceReferenceAttributes(),
    @SerializedName("type") private val _type: String? = ""
) : BaseModelResource() {
    val attributes get() = _attributes ?: DeviceReferenceAttributes()
    val type get() = _type ?: ""
}
