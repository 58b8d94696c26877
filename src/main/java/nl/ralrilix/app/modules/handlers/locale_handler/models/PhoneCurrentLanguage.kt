package nl.ralrilix.app.modules.handlers.locale_handler.models

/**
 * Null fields read as "" through the getters below.
 */
data class PhoneCurrentLanguage(
        private val _languageCode: String? = "",
        private val _languageRegion: String? = "",
        private val _fullLanguageRegion: String? = "",
) {
    fun getLanguageCode(): String = _languageCode ?: ""
    fun getLanguageRegion(): String = _languageRegion ?: ""
    fun getFullLanguageRegion(): String = _fullLanguageRegion ?: ""
}
