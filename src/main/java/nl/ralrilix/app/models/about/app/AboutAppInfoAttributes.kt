package nl.ralrilix.app.models.about.app

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

/**
 * Gson may set these fields to null despite the defaults, so the getters return "" instead.
 */
data class AboutAppInfoAttributes(
    @SerializedName("title") private val _title: String? = "",
    @SerializedName("value") private val _value: String? = "",
) : BaseModelResource() {
    fun getTitle(): String {
        return this._title ?: ""
    }
    fun getValue(): String {
        return this._value ?: ""
    }
}
