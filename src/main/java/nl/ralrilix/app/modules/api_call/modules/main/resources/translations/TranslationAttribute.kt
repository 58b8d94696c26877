package nl.ralrilix.app.modules.api_call.modules.main.resources.translations

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

/**
 * This class contains data to be handled for Translation Attributes Resource.
 */

data class TranslationAttribute(

    @SerializedName("identifier")
    private val _identifier: String? = "",
    @SerializedName("value")
    private val _value: String? = ""

) : BaseResource() {
    /**
     * Getters never return null: a null identifier or value from the JSON reads as an empty
     * string.
     */
    val identifier: String
        get() = _identifier ?: ""

    val value: String
        get() = _value ?: ""
}
