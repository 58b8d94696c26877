/*
 * Extension helpers that check whether a string list holds a date, and whether a price list has
 * exactly one entry.
 */
package nl.ralrilix.calendarlibrary.extensions

import java.util.Date

import nl.ralrilix.calendarlibrary.models.DateType
import nl.ralrilix.calendarlibrary.models.Price
import nl.ralrilix.calendarlibrary.modules.DateFormatter

/**
 * Formats the date as "yyyy-MM-dd" and returns true if any element equals that text exactly.
 */
fun ArrayList<String>.containsDate(date: Date): Boolean {
    var isAvailable = false
    val dateString = DateFormatter.format(DateType.YEAR_MONTH_DAY, date)

    for (stringDate in this) {
        if (stringDate == dateString)
            isAvailable = true
    }

    return isAvailable
}

fun ArrayList<Price>.isNextDayUnavailable(): Boolean = this.size == 1
