package nl.ralrilix.app.modules.api_call.modules.main.resources.deal

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class Locale(
    @SerializedName("key")
    private val _key: String? = "",
    @SerializedName("translatable")
    private val _translatable: String? = "",
    @SerializedName("selected")
    private val _selected: Boolean? = false
) : BaseResource() {

    fun getKey(): String {
        return _key ?: ""
    }

    fun getTranslatable(): String {
        return _translatable ?: ""
    }

    /**
     * A missing or explicitly null selected flag reads as false, never null.
     */
    fun getSelected(): Boolean {
        return _selected ?: false
    }
}
