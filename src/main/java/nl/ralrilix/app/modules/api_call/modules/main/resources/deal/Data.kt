/*
 * Wraps one JSON data object: its id, its type and a DataAttributes block with texts, alerts and
 * locales, each read null-safely.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Data(
    @SerializedName("id")
    private val _id: String? = "",
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: DataAttributes? = DataAttributes()
) : BaseResource() {
    val id: String get() {
        return _id ?: ""
    }

    val type: String get() {
        return _type ?: ""
    }

    /**
     * A null attributes block yields a new empty DataAttributes on every call.
     */
    val attributes: DataAttributes get() {
        return _attributes ?: DataAttributes()
    }
}
