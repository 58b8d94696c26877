package nl.ralrilix.app.modules.selectLanguage.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the json structure of locale item.
 */

data class LocaleItem(
    /**
     * A key that is specific for a locale.
     */
    @SerializedName("key")
    private val _key: String? = "",
    /**
     * A translation for the key.
     */
    @SerializedName("translation")
    private val _translation: String? = "",
    /**
     * Tells whether the item is selected or not.
     */
    @SerializedName("selected")
    private val _selected: Boolean? = false,
) {
    val key: String
        get() = _key ?: ""

    val translation: String
        get() = _translation ?: ""

    /**
     * A missing or null "selected" reads as false, so an item counts as selected only when the
     * JSON says true.
     */
    val selected: Boolean
        get() = _selected ?: false
}
