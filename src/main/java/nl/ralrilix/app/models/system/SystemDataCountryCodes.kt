/*
 * Holds two separate lists of country entries, popular and all; each getter returns the stored
 * list or, when it is null, a new empty one.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class SystemDataCountryCodes(
    @SerializedName("popular")
    private val _popular: ArrayList<SystemDataCountryCode>? = ArrayList(),
    @SerializedName("all")
    private val _all: ArrayList<SystemDataCountryCode>? = ArrayList()
): BaseResource(){
    val popular: ArrayList<SystemDataCountryCode>
        get() = _popular ?: ArrayList()

    val all: ArrayList<SystemDataCountryCode>
        get() = _all ?: ArrayList()
}
