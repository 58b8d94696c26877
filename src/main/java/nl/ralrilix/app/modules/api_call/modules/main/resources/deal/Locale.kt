/*
 * One language option with a key, a translatable string and a selected flag; within this package
 * the name Locale means this class, not java.util.Locale.
 */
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

    val key: String get() {
        return _key ?: ""
    }

    val translatable: String get() {
        return _translatable ?: ""
    }

    /**
     * A null selected value reads as false, so the option counts as not chosen.
     */
    val selected: Boolean get() {
        return _selected ?: false
    }
}
