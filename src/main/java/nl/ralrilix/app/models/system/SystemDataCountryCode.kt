/*
 * Describes one country entry as a code, a flag and a country name, each returned as an empty
 * string when absent.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class SystemDataCountryCode(
    @SerializedName("code")
    private val _code: String? = "",
    @SerializedName("flag")
    private val _flag: String? = "",
    @SerializedName("country")
    private val _country: String? = ""
): BaseResource(){
    val code: String
        get() = _code ?: ""

    val flag: String
        get() = _flag ?: ""

    val country: String
        get() = _country ?: ""
}
