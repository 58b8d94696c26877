/*
 * Parses one city entry's type and id, and their getters turn a null into an empty string.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupCity(
        @SerializedName("type")
        private val _type: String? = "",
        @SerializedName("id")
        private val _id: String? = "",
        var cityAttributes: CityInclude? = CityInclude()
) : BaseResource() {

    val id: String
        get() = if (_id != null) _id else ""

    val type: String
        get() = if (_type != null) _type else ""
}
