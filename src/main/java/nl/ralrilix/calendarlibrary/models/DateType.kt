/*
 * Named date pattern strings, limited by a string-def annotation.
 */
package nl.ralrilix.calendarlibrary.models

import androidx.annotation.StringDef

@StringDef(
    DateType.YEAR_MONTH_DAY,
    DateType.MONTH_YEAR_FULL,
    DateType.DAY_MONTH_YEAR,
    DateType.DAY_OF_THE_WEEK_EE,
    DateType.SHORT_DAY,
    DateType.FULL_DAY,
    DateType.THREE_LETTER_MONTH,
    DateType.THREE_LETTER_DAY,
    DateType.TIME,
    DateType.YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_XXX,
    DateType.YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_Z,
    DateType.YEAR_MONTH_YEAR_HOUR_MINUTE_SECOND_MILLI
)
/**
 * Runtime retention keeps the annotation readable through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DateType {
    companion object {
        const val YEAR_MONTH_DAY = "yyyy-MM-dd"
        const val MONTH_YEAR_FULL = "MMMM yyyy"
        const val DAY_MONTH_YEAR = "dd-MM-yyyy"
        const val DAY_OF_THE_WEEK_EE = "EE"
        /**
         * Same pattern as DAY_OF_THE_WEEK_EE, so both give the same output.
         */
        const val SHORT_DAY = "EE"
        const val FULL_DAY = "EEEE"
        const val THREE_LETTER_MONTH = "MMM"
        const val THREE_LETTER_DAY = "EEE"
        const val TIME = "HH:mm"
        /**
         * XXX writes the zone offset with a colon, for example +01:00.
         */
        const val YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_XXX = "yyyy-MM-dd'T'HH:mm:ssXXX"
        /**
         * Lowercase z writes the zone as a name rather than a numeric offset.
         */
        const val YEAR_MONTH_YEAR_T_HOUR_MINUTE_SECOND_Z = "yyyy-MM-dd'T'HH:mm:ssz"
        const val YEAR_MONTH_YEAR_HOUR_MINUTE_SECOND_MILLI = "yyyy-MM-dd HH:mm:ss.SSSSSS"
    }
}
