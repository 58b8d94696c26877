/*
 * Realm-persisted translation for one key in one RealmLanguage, with an id derived from both.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models.realm

import androidx.core.text.HtmlCompat
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

// basically each object in this class represents one translationText
open class RealmTranslation(
        @Index var key: String = "",
        @Suppress("PropertyName") var translationText: String? = "",
        var language: RealmLanguage? = RealmLanguage()
) : RealmObject() {
    @PrimaryKey
    var id: String = ""

    /**
     * The key and language constructor values are already assigned here, so setID can read them.
     */
    init {
        setID()
    }

    val translation: String
        get() {
            // Flag 0 is the legacy mode, so tags are stripped to plain text; null text gives "".
            return if (translationText != null) HtmlCompat.fromHtml(translationText.toString(), 0).toString() else ""
        }

    private fun setID() {
        val locale = language?.locale
        // Key "title" with locale "nl" gives "title@nl"; a missing language or locale leaves id
        // empty.
        if (locale != null) id = String.format("%s@%s", key, locale)
    }
}
