/*
 * Pairs device reference attributes with a type string, both null-safe after Gson parsing.
 */
package nl.ralrilix.app.models.device

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DeviceReferenceData(
    @SerializedName("attributes")
    private val _attributes: DeviceReferenceAttributes? = DeviceReferenceAttributes(),
    @SerializedName("type")
    private val _type: String? = ""
) : BaseModelResource(){

    /**
     * Null attributes yield a new empty instance on every read.
     */
    val attributes get() = _attributes ?: DeviceReferenceAttributes()
    val type get() = _type ?: ""

}
