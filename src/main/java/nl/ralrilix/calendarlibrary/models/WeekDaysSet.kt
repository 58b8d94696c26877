/*
 * Holds one string per weekday, ordered Monday through Sunday.
 */
package nl.ralrilix.calendarlibrary.models

data class WeekDaysSet(
    val monday: String,
    val tuesday: String,
    val wednesday: String,
    val thursday: String,
    val friday: String,
    val saturday: String,
    val sunday: String
)
