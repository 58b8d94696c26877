/*
 * Collects date-format pattern strings as compile-time constants, so callers pass them by name;
 * ISO8601DateParser uses the zoned ISO pattern.
 */
package nl.ralrilix.app.modules.date_formatter.type

class SDDateFormatterType {
    companion object {

        const val FULL_DAY = "EEEE"
        const val DAY_OF_THE_WEEK_EE = "EE"
        const val THREE_LETTER_DAY = "EEE"
        /**
         * Same pattern as DAY_OF_THE_WEEK_EE, so both format alike.
         */
        const val SHORT_DAY = "EE"
        const val YEAR_MONTH_DAY = "yyyy-MM-dd"
        const val THREE_LETTER_MONTH = "MMM"
        const val DAY_MONTH_YEAR = "dd-MM-yyyy"
        const val MONTH_YEAR_FULL = "MMMM yyyy"
        const val TIME = "HH:mm"
        const val YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_XXX = "yyyy-MM-dd'T'HH:mm:ssXXX"
        /**
         * The trailing z reads zone names such as "GMT+01:00", unlike XXX above.
         */
        const val YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_Z =  "yyyy-MM-dd'T'HH:mm:ssz"
        const val YEAR_MONTH_YEAR_HOUR_MINUTE_SECOND_MILLI = "yyyy-MM-dd HH:mm:ss.SSSSSS"
    }
}
