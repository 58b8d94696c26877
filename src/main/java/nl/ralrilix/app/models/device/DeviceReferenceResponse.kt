/*
 * Top-level response holding device reference data under the "data" key, with null replaced by an
 * empty instance.
 */
package nl.ralrilix.app.models.device

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class DeviceReferenceResponse(
    @SerializedName("data")
    private val _data: DeviceReferenceData? = DeviceReferenceData()
) : BaseResource(){
    val data get() = _data ?: DeviceReferenceData()
}
