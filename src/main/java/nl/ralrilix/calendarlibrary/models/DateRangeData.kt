/*
 * Pairs a nullable date with the list of dates linked to it.
 */
package nl.ralrilix.calendarlibrary.models

import java.util.Date

data class DateRangeData(
    val date: Date?,
    val dateList: List<Date> = mutableListOf()
)
