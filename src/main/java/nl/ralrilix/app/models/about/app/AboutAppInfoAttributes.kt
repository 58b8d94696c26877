/*
 * Holds one title/value pair parsed from JSON by Gson; each getter turns a null field into an
 * empty string, so callers never see null.
 */
package nl.ralrilix.app.models.about.app

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.baseModelResource.BaseModelResource

data class AboutAppInfoAttributes(
    @SerializedName("title") private val _title: String? = "",
    @SerializedName("value") private val _value: String? = "",
) : BaseModelResource() {
    val title: String get() {
        return this._title ?: ""
    }
    val value: String get() {
        return this._value ?: ""
    }
}
