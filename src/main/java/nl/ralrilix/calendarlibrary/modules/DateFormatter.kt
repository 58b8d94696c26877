/*
 * Formats a Date with a caller-supplied pattern in the locale chosen in LocaleHandler. A null date
 * yields an empty string instead of failing.
 */
package nl.ralrilix.calendarlibrary.modules

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import nl.ralrilix.calendarlibrary.models.DateType

object DateFormatter {
  fun format(
    @DateType type: String,
    date: Date?,
  ): String {

    if (date == null) {
      return ""
    }

    val formatter = getFormatter(type)

    return formatter?.format(date) ?: SimpleDateFormat(type, Locale("nl")).format(date)
  }

  /**
   * A new SimpleDateFormat is created on each call, so no single formatter is shared between
   * callers and the current locale is read every time.
   */
  private fun getFormatter(pattern: String): SimpleDateFormat? {
    val selectedLocale: Locale = LocaleHandler.getSelectedLocale()
    return SimpleDateFormat(pattern, selectedLocale)
  }
}
