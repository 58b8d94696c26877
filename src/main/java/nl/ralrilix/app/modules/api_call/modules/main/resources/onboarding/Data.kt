/*
 * Wraps one JSON entry's id, type and attributes, with getters that substitute an empty string or
 * an empty DataAttributes for null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Data(
    @SerializedName(value = "id")
    private val _id: String? = "",

    @SerializedName(value = "type")
    private val _type: String? = "",

    @SerializedName(value = "attributes")
    private val _attributes: DataAttributes? = DataAttributes()
) : BaseResource() {

    val id: String get() = _id ?: ""
    val type: String get() = _type ?: ""
    /**
     * A null field yields a new DataAttributes on every read, so two reads are not the same
     * instance.
     */
    val attributes: DataAttributes get() = _attributes ?: DataAttributes()
}
