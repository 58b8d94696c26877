/*
 * Answers availability questions over a list of deal availabilities, each carrying a date string
 * and a price. Dates are matched by their yyyy-MM-dd text, so the time of day never matters. The
 * range checks build a day-by-day list with createDateRangeList and need every day in it to pass
 * isDateAvailable.
 */
package nl.ralrilix.app.extensions

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import nl.ralrilix.app.models.availability.DealAvailability
import nl.ralrilix.app.modules.date_formatter.DateFormatter

/**
 * Maps each date string to its price, converted with toInt. If a date appears twice, the later
 * entry overwrites the earlier one, and a null list gives an empty map.
 */
fun ArrayList<DealAvailability>?.toCaptionDataList(): HashMap<String, Int> {
    val availibilityHashMap: HashMap<String, Int> = HashMap()

    this?.let { availabilities ->
        availabilities.forEach {
            val attributes = it.attributes
            availibilityHashMap[attributes.date] = attributes.price.amount.toInt()
        }
    }
    return availibilityHashMap
}

fun ArrayList<DealAvailability>?.isDateAvailable(date: Date?): Boolean {
    var isAvailable: Boolean = false
    date?.let {
        // Formatting both sides the same way means 2024-01-05 at 08:00 matches an entry
        // "2024-01-05".
        val selectedDate = DateFormatter.format("yyyy-MM-dd", it)
        this?.let { deals ->
            for (availability in deals) {
                if (availability.attributes.date == selectedDate)
                    isAvailable = true
            }
        }
    }
    return isAvailable
}

/**
 * The until day is included. When the availability list itself is null, the range counts as
 * available.
 */
fun ArrayList<DealAvailability>?.isInitialDateRangeAvailable(fromDate: Date?, untilDate: Date?): Boolean {
    var isAvailable: Boolean = false
    if (fromDate != null && untilDate != null) {
        isAvailable = true
        val calendar = Calendar.getInstance()
        calendar.time = untilDate
        calendar.add(Calendar.DATE, 1)


        val dateRange = fromDate.createDateRangeList(untilDate)
        if (dateRange.isNotEmpty()) {
            this?.let { deals ->
                for (date in dateRange) {
                    if (!deals.isDateAvailable(date)) isAvailable = false
                }
            }
        }
    }
    return isAvailable
}

/**
 * The until day is left out, which suits a check-out day. From Jan 1 to Jan 4 checks Jan 1, 2 and
 * 3.
 */
fun ArrayList<DealAvailability>?.isDateRangeAvailable(fromDate: Date?, untilDate: Date?): Boolean {
    var isAvailable: Boolean = false
    if (fromDate != null && untilDate != null) {
        isAvailable = true
        val calendar = Calendar.getInstance()
        calendar.time = untilDate
        calendar.add(Calendar.DATE, -1)


        val dateRange = fromDate.createDateRangeList(calendar.time)
        if (dateRange.isNotEmpty()) {
            this?.let { deals ->
                for (date in dateRange) {
                    if (!deals.isDateAvailable(date)) isAvailable = false
                }
            }
        }
    }
    return isAvailable
}

/**
 * Walks forward one day at a time from this date while the step is still before untilDate, then
 * appends untilDate. From Jan 1 10:00 to Jan 3 08:00 this gives Jan 1 10:00, Jan 2 10:00 and Jan 3
 * 08:00. If either date is null, the list is empty.
 */
fun Date?.createDateRangeList(untilDate: Date?): List<Date> {
    val listOfDates = ArrayList<Date>()
    if (this != null && untilDate != null) {
        listOfDates.add(this)
        val calendar = Calendar.getInstance()
        calendar.time = this
        while (calendar.time.before(untilDate)) {
            if (!listOfDates.contains(calendar.time))
                listOfDates.add(calendar.time)
            calendar.add(Calendar.DATE, 1)
        }
        // Skips untilDate only when it equals a stepped value to the millisecond.
        if (!listOfDates.contains(untilDate))
            listOfDates.add(untilDate)
    }

    return listOfDates
}

/**
 * Keeps the list order and any duplicates. A null list gives an empty list.
 */
fun ArrayList<DealAvailability>?.toDateStringList(): ArrayList<String> {
    var dates = ArrayList<String>()
    this?.let {
        it.forEach { availability ->
            dates.add(availability.attributes.date)
        }
    }
    return dates
}
