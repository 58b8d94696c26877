/*
 * Wraps the JSON "data" array of translation entries, returning an empty list when that array is
 * absent or null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.translations

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Translations(
    @SerializedName("data")
    private val _translations: ArrayList<Translation>? = arrayListOf()
) : BaseResource() {

    val translations: ArrayList<Translation>
        get() = _translations ?: arrayListOf()

}
