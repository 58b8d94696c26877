package nl.ralrilix.app.extensions

import java.util.Calendar
import java.util.Date

import nl.ralrilix.calendarlibrary.extensions.equalDate

// set calendar to the last day of its month
fun Calendar.toEndOfMonth(): Calendar {
    // This changes the receiver itself and returns it, so the caller's calendar moves too.
    apply {
        val totalEndDay = getActualMaximum(Calendar.DAY_OF_MONTH)
        set(Calendar.DAY_OF_MONTH, totalEndDay)
    }
    return this
}

// convert calendar to Date
fun Calendar.toDate(): Date = time

// check if two calendar are same last day of month
fun Calendar?.equalsToLastDayOfMonth(lastAvailabilityCalendar: Calendar?): Boolean {
    var isEqual = false
    this?.let { calendar ->
        lastAvailabilityCalendar?.let { lastCalendar ->
            // Copies, because toEndOfMonth moves the calendar it is called on.
            val date1: Date = (calendar.clone() as Calendar).toEndOfMonth().toDate()
            val date2: Date = (lastCalendar.clone() as Calendar).toEndOfMonth().toDate()
            isEqual = date1.equalDate(date2)
        }
    }
    return isEqual
}
