/*
 * Holds the JSON "self" link string, and the self getter returns an empty string when that field
 * is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupLinks(
    @SerializedName("self")
    private val _self: String? = ""
) : BaseResource() {

    val self: String
        get() = if (_self != null) _self else ""
}
