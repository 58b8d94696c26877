/*
 * Callback contract invoked with the LocaleData the user chose.
 */
package nl.ralrilix.app.modules.selectLanguage.interfaces

import nl.ralrilix.app.models.locale.LocaleData

interface LanguageSelectedListener {
    fun onLanguageSelected(languageSelected: LocaleData)
}
