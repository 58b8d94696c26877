/*
 * Salutation option parsed by Gson from the JSON "key" and "label" fields.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class SystemDataSalutation(
    @SerializedName("key")
    private val _type: String? = "",
    @SerializedName("label")
    private val _label: String? = ""
): BaseResource(){
    /**
     * A JSON null reads as an empty string.
     */
    val type: String get() = _type ?: ""
    val label: String get() = _label ?: ""
}
