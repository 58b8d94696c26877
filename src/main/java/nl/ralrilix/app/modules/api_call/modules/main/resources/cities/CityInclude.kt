/*
 * Holds one included entry of a city response, its id, type and attributes; getters return an
 * empty string or a new empty attribute object when a field is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityInclude(
    @SerializedName("id") private val _id: String? = "",
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("attributes") private val _attributes: CityIncludeAttribute? = CityIncludeAttribute()
): BaseResource() {
    val id: String get() {
        return this._id ?: ""
    }

    val type: String get() {
        return this._type ?: ""
    }

    val attributes: CityIncludeAttribute get() {
        return this._attributes ?: CityIncludeAttribute()
    }
}
