package nl.ralrilix.app.modules.selectLanguage.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the json structure of locale response.
 */
data class SelectedLanguageResponse(
    /**
     * The title of the page.
     */
    @SerializedName("title") private val _title: String? = "",
    /**
     * A description on the subject of selecting a language.
     */
    @SerializedName("description") private val _description: String? = "",
    /**
     * The title on the permission button.
     */
    @SerializedName("permission_button") private val _permissionButtonTitle: String? = "",
    /**
     * The title on the 'not now' button.
     */
    @SerializedName("not_now_button") private val _notNowButtonTitle: String? = "",
    /**
     * An instance of the Alert object.
     */
    @SerializedName("alert") private val _alert: Alert? = Alert(),
    /**
     * A list of locales.
     */
    @SerializedName("locales") private val _availableLanguages: ArrayList<LocaleItem>? = ArrayList(),
) {
    val title: String
        get() = _title ?: ""

    /**
     * Returns the "description" field.
     */
    val description: String
        get() = _description ?: ""

    /**
     * Returns the "permission_button" title.
     */
    val permissionButtonTitle: String
        get() = _permissionButtonTitle ?: ""

    val notNowButtonTitle: String
        get() = _notNowButtonTitle ?: ""

    /**
     * When the JSON alert is null, every call builds a new Alert whose texts are all empty.
     */
    val alert: Alert
        get() = _alert ?: Alert()

    /**
     * When the JSON list is null, each call returns a new empty list, so items added to it are not
     * kept.
     */
    val availableLanguages: ArrayList<LocaleItem>
        get() = _availableLanguages ?: ArrayList()
}
