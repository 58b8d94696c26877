/*
 * Models one Gson-parsed translation entry, keeping the nullable JSON fields private and exposing
 * non-null getters that fall back to empty values.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.translations

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

/**
 * This class contains data to be handled for Translation Resource.
 */

data class Translation(

    @SerializedName("id")
    private val _id: String? = "",
    @SerializedName("type")
    private val _type: String? = "",
    @SerializedName("attributes")
    private val _attributes: TranslationAttribute? = TranslationAttribute()

) : BaseResource() {
    val id: String
        get() = _id ?: ""

    val type: String
        get() = _type ?: ""

    /**
     * A null attributes field returns a new empty TranslationAttribute on each read, not a shared
     * instance.
     */
    val attributes: TranslationAttribute
        get() = _attributes ?: TranslationAttribute()
}
