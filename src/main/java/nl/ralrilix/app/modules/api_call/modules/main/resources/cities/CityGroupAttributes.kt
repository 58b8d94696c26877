/*
 * Maps a JSON object's _id and title through Gson, and the public getters return an empty string
 * whenever either field is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.cities

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class CityGroupAttributes(
    @SerializedName("_id")
    private val _id: String? = "",
    @SerializedName("title")
    private val _title: String? = ""
) : BaseResource() {

    val id: String
        get() = if (_id != null) _id else ""

    val title: String
        get() = if (_title != null) _title else ""
}
