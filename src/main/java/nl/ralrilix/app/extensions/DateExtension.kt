package nl.ralrilix.app.extensions

import java.util.Calendar
import java.util.Date

import nl.ralrilix.app.modules.date_formatter.DateFormatter

// convert from date to calendar object
fun Date.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar
}

// get next month after date
fun Date.addOneMonth(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.MONTH, 1)
    return calendar
}

// add days in date and return date
fun Date?.addDays(addedDays: Int): Date {
    // A null date gives the current date and ignores addedDays.
    this?.let { date ->
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, addedDays)
        return cal.time
    }
    return Date()
}

// format date as yyyy-MM-dd
fun Date?.toYearMonthDateFormat(): String {
    this?.let { date -> return DateFormatter.format("yyyy-MM-dd", date) }
    return ""
}

// get date months diff
fun Date.monthsBetweenUntil(until: Date): Int {
    val fromCalendar = Calendar.getInstance().apply { time = this@monthsBetweenUntil }
    val untilCalendar = Calendar.getInstance().apply { time = until }

    // Counts the calendar months from this date's through until's, both included. For example, Jan 15
    // to Feb 20 gives 2, Jan 31 to Feb 1 gives 2 and Jan 15 to Mar 10 gives 3.
    return (untilCalendar.get(Calendar.YEAR) - fromCalendar.get(Calendar.YEAR)) * 12 + untilCalendar.get(Calendar.MONTH) - fromCalendar.get(Calendar.MONTH) + 1
}
