/*
 * Holds a language code, its region and a combined language-region string. Each accessor returns
 * an empty string where the stored value is null.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models

data class PhoneCurrentLanguage(
        private val _languageCode: String? = "",
        private val _languageRegion: String? = "",
        private val _fullLanguageRegion: String? = "",
) {
    val languageCode: String get() = _languageCode ?: ""
    val languageRegion: String get() = _languageRegion ?: ""
    fun getFullLanguageRegion(): String = _fullLanguageRegion ?: ""
}
