/*
 * Gson model of one validation violation: the field it concerns from "property_path" and its
 * message from "title".
 */
package nl.ralrilix.app.models.violation

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class ViolationResource(
    @SerializedName("property_path")
    private val _propertyPath: String? = "",
    @SerializedName("title")
    private val _title: String? = ""
) : BaseModelResource(){
    /**
     * Null JSON values read as empty strings.
     */
    val propertyPath: String get() = _propertyPath ?: ""
    val title: String get() = _title ?: ""
}
