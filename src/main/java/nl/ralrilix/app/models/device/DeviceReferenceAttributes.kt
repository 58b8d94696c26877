/*
 * Holds the Gson-parsed "reference" string and exposes it as an empty string when null.
 */
package nl.ralrilix.app.models.device

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class DeviceReferenceAttributes(
    @SerializedName("reference")
    private val _reference: String? = ""
) : BaseModelResource() {

    val reference get() = _reference ?: ""

}
