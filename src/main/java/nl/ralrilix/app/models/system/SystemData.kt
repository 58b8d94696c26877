/*
 * Pairs a type string with a SystemDataAttributes object and offers a check for whether those
 * attributes carry real data.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class SystemData(
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: SystemDataAttributes? = SystemDataAttributes()
) : BaseModelResource() {
    val type: String
        get() = _type ?: ""

    val attributes: SystemDataAttributes
        get() = _attributes ?: SystemDataAttributes()

    /**
     * Counts the attributes as empty when they are absent or their id is the empty string, which
     * is also the id every default SystemDataAttributes starts with.
     */
    val isAttributeEmpty: Boolean
        get() = _attributes == null || _attributes.id == ""
}
