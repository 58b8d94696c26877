/*
 * Gathers the app's locale values: language and region codes, date patterns, the language keys
 * mapped to flag drawables, and the building of Language entries for selection. Each language key
 * comes from a lowercase language code plus a region through appendRegion. getLanguage turns such
 * a key into a Language with a translated label and a flag. getSupportedLanguagesList runs
 * getLanguage over the keys of supportedLanguages. Labels are read through
 * LocaleHandler.getTranslation at the moment each Language is built.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.constants

import java.text.SimpleDateFormat
import java.util.Locale

import nl.ralrilix.app.R
import nl.ralrilix.app.extensions.appendRegion
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.handlers.locale_handler.models.Language

class LocaleConstant {
    companion object {

        /**
         * All namespace names are held in a single comma-separated string.
         */
        const val TRANSLATION_NAMESPACES =
            "App,Api,Reviews,Print,Reservations,LastMinuteDine,Account,Forms,Loyalty,RockPaperScissors"

        const val DEVELOPMENT = "dv_MV"
        const val DEVELOPMENT_TITLE = "Development"
        const val API_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
        const val DEFAULT_REGION = "NL"
        const val be = "be"
        const val de = "de"
        const val en = "en"
        const val fr = "fr"
        const val gb = "gb"
        const val nl = "nl"
        const val REGION_BE = "BE"
        const val REGION_DE = "DE"
        const val REGION_EN = "EN"
        const val REGION_FR = "FR"
        const val REGION_NL = "NL"
        const val LOCALE_DELIMITER = "_"

        const val LANGUAGE_UPDATED = "LANGUAGE_UPDATED"
        const val FORCE_LANGUAGE_UPDATED = "FORCE_LANGUAGE_UPDATED"

        /**
         * This initializer reads locale_nl_NL, which is also lazy, so it works even though that
         * property is declared below; PUBLICATION may run the block more than once on a concurrent
         * first access, but only one result is kept.
         */
        val apiDateFormat_NL by lazy(LazyThreadSafetyMode.PUBLICATION) { SimpleDateFormat(API_DATE_PATTERN, locale_nl_NL) }
        val apiDateFormat_US by lazy(LazyThreadSafetyMode.PUBLICATION) { SimpleDateFormat(API_DATE_PATTERN, Locale.US) }

        val locale_nl_NL by lazy(LazyThreadSafetyMode.PUBLICATION) { Locale("nl", "NL") }

        /**
         * Unlike locale_nl_NL, this is created as soon as the companion object initializes, as a
         * separate Locale instance with the same language and country.
         */
        val nl_NL_locale = Locale("nl", "NL")

        val nl_NL by lazy(LazyThreadSafetyMode.PUBLICATION) { nl.appendRegion(REGION_NL) }

        val nl_BE by lazy(LazyThreadSafetyMode.PUBLICATION) { nl.appendRegion(REGION_BE) }

        val fr_BE by lazy(LazyThreadSafetyMode.PUBLICATION) { fr.appendRegion(REGION_BE) }

        val fr_FR by lazy(LazyThreadSafetyMode.PUBLICATION) { fr.appendRegion(REGION_FR) }

        val de_DE by lazy(LazyThreadSafetyMode.PUBLICATION) { de.appendRegion(REGION_DE) }

        val en_EN by lazy(LazyThreadSafetyMode.PUBLICATION) { en.appendRegion(REGION_EN) }

        /**
         * Reading nl_NL here forces that lazy value as soon as the companion object initializes.
         */
        val DEFAULT_LANGUAGE = nl_NL
        val DEFAULT_LOCALE = Locale("nl", "NL")

        /**
         * This is a HashMap, so iteration does not follow insertion order, and the order of
         * getSupportedLanguagesList follows it.
         */
        val supportedLanguages = hashMapOf(
            nl_NL to R.drawable.ic_nl_flag,
            nl_BE to R.drawable.ic_be_flag,
            fr_BE to R.drawable.ic_be_flag,
            de_DE to R.drawable.ic_de_flag,
            en_EN to R.drawable.ic_en_flag,
            DEVELOPMENT to R.drawable.ic_nl_flag,
        )

        val datePatterns = hashMapOf(
            "longDateLongDay" to "EEEE d MMMM yyyy",
            "longDate" to "d MMMM yyyy",
            "shortDateLongDay" to "EEEE d MMM yyyy",
            "shortDateShortDay" to "E d MMM yyyy",
            "date" to "yyyy-MM-dd",
        )


        val countryList = arrayListOf(
            REGION_NL,
            REGION_BE,
            REGION_DE,
            REGION_EN,
            REGION_FR
        )

        /**
         * Return a language object which includes the locale and the translated name
         */
        fun getLanguage(language: String): Language {
            // Keys are matched by string equality, and anything that matches no branch gets the
            // Dutch label and flag, including nl_NL itself and, for example, fr_FR.
            return when (language) {
                nl_BE -> Language(
                    language,
                    // Belgian nl
                    getTranslation("5353.App_languageSelectBelgian"),
                    R.drawable.ic_be_flag
                )

                fr_BE -> Language(
                    language,
                    // French
                    getTranslation("5355.App_languageSelectFrench"),
                    R.drawable.ic_be_flag
                )

                de_DE -> Language(
                    language,
                    // German
                    getTranslation("5354.App_languageSelectGerman"),
                    R.drawable.ic_de_flag
                )

                en_EN -> Language(
                    language,
                    // English
                    getTranslation("5356.App_languageSelectEnglish"),
                    R.drawable.ic_en_flag
                )

                // The development entry shows the fixed DEVELOPMENT_TITLE rather than a
                // translation.
                DEVELOPMENT -> Language(language, DEVELOPMENT_TITLE, R.drawable.ic_nl_flag)
                // Dutch
                else ->  Language(
                    language,
                    getTranslation("5352.App_languageSelectDutch"),
                    R.drawable.ic_nl_flag
                )
            }
        }

        /**
         * The development key is added only when isDeveloper returns true, and every other key of
         * supportedLanguages is added through getLanguage.
         */
        fun getSupportedLanguagesList(): ArrayList<Language> {
            val languages = arrayListOf<Language>()
            supportedLanguages.forEach {
                if (it.key == DEVELOPMENT) {
                    if (isDeveloper()) {
                        languages.add(getLanguage(it.key))
                    }
                }else{
                    languages.add(getLanguage(it.key))
                }
            }
            return languages
        }

        /**
         * With this returning false, getSupportedLanguagesList leaves out the DEVELOPMENT entry.
         */
        private fun isDeveloper(): Boolean {
            return false
        }

        /**
         * Every label lookup in getLanguage goes through this single call to LocaleHandler.
         */
        private fun getTranslation(key: String): String {
            return LocaleHandler.getTranslation(key)
        }
    }
}
