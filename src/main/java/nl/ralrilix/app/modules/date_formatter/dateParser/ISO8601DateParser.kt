package nl.ralrilix.app.modules.date_formatter.dateParser

import java.util.Date
import java.util.TimeZone

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.modules.date_formatter.type.SDDateFormatterType

object ISO8601DateParser: Base() {

    fun parse(input: String): Date {
        // Rewrite the zone suffix ("z" or "+hh:mm") into a "GMT..." form that the "z" pattern accepts
        val gmtInput = if (input.endsWith("z", ignoreCase = true)) input.substring(0, input.length - 1) + "GMT-00:00" else {
            // Assumes the last six characters are an offset such as "+01:00", so
            // "2020-01-02T03:04:05+01:00" becomes "2020-01-02T03:04:05GMT+01:00". Input shorter
            // than six characters throws.
            val timeUTCOffsetTrimmed = input.substring(0, input.length - 6)
            val timeUTCOffset = input.substring(input.length - 6, input.length)
            timeUTCOffsetTrimmed + "GMT" + timeUTCOffset
        }

        // A null parse result yields the current time instead of an error.
        return  dateFormatter.parse(SDDateFormatterType.YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_Z, gmtInput) ?: Date()
    }

    fun toString(date: Date): String {
        val iso8601Date = dateFormatter.format(SDDateFormatterType.YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_Z, date, TimeZone.getTimeZone("UTC"))
        // A zone written as "UTC" is replaced below; one written as "GMT+00:00" loses its "GMT".
        val offset = if (iso8601Date.endsWith("UTC")) iso8601Date else "${iso8601Date.substring(0, iso8601Date.length - 9)}${iso8601Date.substring(iso8601Date.length - 6, iso8601Date.length)}"
        return offset.replace("UTC", "+00:00")
    }

}
