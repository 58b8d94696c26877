/*
 * Holds one deep-link data entry read from the keys attributes, id and type. Its getters replace
 * null with empty values.
 */
package nl.ralrilix.app.modules.notification.deeplink.resources

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Data(
    @SerializedName("attributes") private val _attributes: Attributes? = Attributes(),
    @SerializedName("id") private val _id: String? = "",
    @SerializedName("type") private val _type: String? = ""
) : BaseResource() {

    /**
     * A null _attributes yields a fresh Attributes whose getters all return empty values.
     */
    val attributes: Attributes
        get() {
            return _attributes ?: Attributes()
        }

    val id: String
        get() {
            return _id ?: ""
        }

}
