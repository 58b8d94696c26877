/*
 * Formats and parses dates with SimpleDateFormat and builds short day-and-month range labels. The
 * pattern-based methods take their locale from the inherited locale property, and when that is
 * null the format methods fall back to a Dutch formatter, while the one-argument parse returns
 * null. The range helpers pick the weekday language from the stored language preference, using
 * "nl" when it is empty, and join two labels with " - ".
 */
package nl.ralrilix.app.modules.date_formatter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.modules.date_formatter.type.DateType

object DateFormatter : Base() {
    fun format(@DateType type: String, date: Date?): String {
        // A null date yields an empty string rather than an exception.
        return if (date == null)
            ""
        else {
            val formatter: SimpleDateFormat? = getFormatter(type)
            return if (formatter != null) {
                formatter.format(date)
            } else {
                val formatter = SimpleDateFormat(type, Locale("nl"))
                formatter.format(date)
            }
        }
    }

    fun format(@DateType type: String, date: Date?, timeZone: TimeZone): String {
        return if (date == null)
            ""
        else {
            // A null formatter means the inherited locale is null, so the branch below formats
            // with Dutch and still applies the requested time zone.
            val formatter: SimpleDateFormat? = getFormatter(type, timeZone)
            return if (formatter != null) {
                formatter.format(date)
            } else {
                val formatter = SimpleDateFormat(type, Locale("nl"))
                formatter.timeZone = timeZone
                formatter.format(date)
            }
        }
    }

    fun parse(@DateType type: String, rawDate: String?): Date? {
        // Null or empty input gives null, and a null locale also gives null through the safe call;
        // text that does not match the pattern makes SimpleDateFormat.parse throw ParseException.
        return if (rawDate == null || rawDate == "")
            null
        else {
            val formatter = getFormatter(type)
            formatter?.parse(rawDate)
        }
    }

    @Throws(ParseException::class)
    fun parse(@DateType type: String, rawDate: String?, locale: Locale): Date {
        // Unlike the overload above, missing input here gives the current date rather than null.
        return if (rawDate == null || rawDate == "")
            Date()
        else {
            val formatter = getFormatter(type, locale)
            return formatter.parse(rawDate) ?: Date()
        }
    }


    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls.
     */
    private fun getFormatter(pattern: String): SimpleDateFormat? {
        val locale = this.locale
        return locale?.let { SimpleDateFormat(pattern, it) }
    }

    private fun getFormatter(pattern: String, locale: Locale): SimpleDateFormat {
        return SimpleDateFormat(pattern, locale)
    }

    private fun getFormatter(pattern: String, timeZone: TimeZone): SimpleDateFormat? {
        val locale = this.locale
        return if (locale != null) {
            val simpleDateFormat = SimpleDateFormat(pattern, locale)
            simpleDateFormat.timeZone = timeZone
            simpleDateFormat
        } else null
    }


    fun parseReservationDateRange(from: String, until: String): String {
        return createDateRangeString(from) +
                " - " + createDateRangeString(until)
    }

    fun parseStartDateRange(from: Date): String {
        // Only the start label is given, followed by a trailing " - " with no end date.
        return createDateRangeDateString(from) + " - "
    }

    fun parseDateRange(from: Date, until: Date): String {
        return createDateRangeDateString(from) +
                " - " + createDateRangeDateString(until)
    }

    private fun createDateRangeString(dateString: String): String {
        // The input must be an ISO date such as 2024-06-03; other text makes parse throw
        // ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = sdf.parse(dateString)
        if (date != null) {
            // Only the first two characters of the stored language are used as the locale
            // language, for example "nl" taken from a longer language code.
            val language = if (pref.selectedLanguage == "") "nl" else pref.selectedLanguage.substring(0, 2)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val dayFormatter = SimpleDateFormat("EEE", Locale(language))
            // The month name uses the default locale, not the selected language, so the weekday
            // and the month can appear in different languages.
            val month = SimpleDateFormat("MMM").format(calendar.time)
            val day = dayFormatter.format(calendar.time)
            return "$day ${calendar.get(Calendar.DAY_OF_MONTH)} $month"
        }
        return ""
    }

    private fun createDateRangeDateString(target_date: Date?): String {
        if (target_date != null) {
            val language = if (pref.selectedLanguage == "") "nl" else pref.selectedLanguage.substring(0, 2)
            val calendar = Calendar.getInstance()
            calendar.time = target_date
            val dayFormatter = SimpleDateFormat("EEE", Locale(language))
            val day = dayFormatter.format(calendar.time)
            // Dots are stripped and one dot is added back below, so month abbreviations with or
            // without a trailing dot both end in exactly one dot.
            val month = SimpleDateFormat("MMM").format(calendar.time).replace(".", "")
            return "$day ${calendar.get(Calendar.DAY_OF_MONTH)} $month."
        }
        return ""
    }

}
