/*
 * Holds the locale used by CurrencyFormatter and DateFormatter, starting as Dutch for the
 * Netherlands. setLocale replaces it only when given a valid language-country tag, and the getters
 * expose the current values.
 */
package nl.ralrilix.calendarlibrary.modules

import java.util.Locale
import kotlin.LazyThreadSafetyMode

object LocaleHandler {

  private const val defaultCountry: String = "NL"
  private const val defaultLanguage: String = "nl"
  private val defaultLocale: Locale by lazy(LazyThreadSafetyMode.PUBLICATION) { Locale(defaultLanguage, defaultCountry) }
  private var language = defaultLanguage
  private var country = defaultCountry
  private var selectedLocale: Locale = defaultLocale

  fun setLocale(locale: String): Boolean {
    val tempList = locale.split("-")
    // Example: "en-GB" splits into "en" and "GB" and is accepted. A tag like "en" or "en-GB-x"
    // returns false and keeps the previous locale.
    if (tempList.size == 2 && tempList[0].length == 2 && tempList[1].length == 2) {
      language = tempList[0]
      country = tempList[1]
      selectedLocale = Locale(language, country)
      return true
    }
    return false
  }

  fun getLanguage() = language

  fun getSelectedLocale() = selectedLocale

  fun getCountry() = country
}
