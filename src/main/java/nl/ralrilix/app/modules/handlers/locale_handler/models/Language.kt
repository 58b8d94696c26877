/*
 * Holds a locale, language name and flag number; each getter returns an empty string or 0 in place
 * of null.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models

data class Language(
        private val _locale: String? = "",
        private val _language: String? = "",
        private val _flag: Int? = 0,
) {
    fun getLocale(): String = _locale ?: ""
    fun getLanguage(): String = _language ?: ""
    fun getFlag(): Int = _flag ?: 0
}
