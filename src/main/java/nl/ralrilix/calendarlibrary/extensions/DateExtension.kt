/*
 * Null-tolerant Date helpers for the calendar cells: formatting, day arithmetic, day-of-month and
 * weekday checks, and range lookups that pass non-null dates on to DateRangeHolder. Each null
 * receiver returns false, an empty string, the current time or an empty list instead of throwing.
 * The three formatters are created once, lazily, and shared.
 */
package nl.ralrilix.calendarlibrary.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.LazyThreadSafetyMode
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

/** a dateFormatter */
val dateFormatter: SimpleDateFormat by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // Day-first pattern; equalDate compares dates through this text, so the time of day is
    // ignored.
    SimpleDateFormat("dd-MM-yyyy")
}
val dateFormatYearMonthDate: SimpleDateFormat by lazy(LazyThreadSafetyMode.PUBLICATION) {
    SimpleDateFormat("yyyy-MM-dd")
}
val calendarDateFormat: SimpleDateFormat by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // Full weekday name, full month name and year, comma-separated, in the default locale.
    SimpleDateFormat("EEEE,MMMM,yyyy")
}

fun Date?.equalDate(compareDate: Date?): Boolean {
    return if (this == null || compareDate == null) false
    else dateFormatter.format(this) == dateFormatter.format(compareDate)
}

fun Date?.toStringFormat(): String {
    return if (this == null) ""
    else dateFormatYearMonthDate.format(this)
}

fun Date?.addDays(amount: Int): Date {
    // A null receiver gives the current moment without adding amount.
    return if (this == null) Date()
    else {
        val calendar = Calendar.getInstance()

        calendar.time = this
        // Calendar.DATE rolls over month and year ends, so the last day of a month plus 1 gives
        // the first of the next.
        calendar.add(Calendar.DATE, amount)

        calendar.time
    }
}

fun Date?.toCalendar(): Calendar {
    return if (this == null) Calendar.getInstance()
    else {
        val cal = Calendar.getInstance()

        cal.time = this

        cal
    }
}

fun Date?.createDateRangeList(untilDate: Date?): List<Date> {
    return if (this != null && untilDate != null) {
        val dayList = mutableListOf<Date>()

        // The start comes first even when it is not before untilDate; then the loop is skipped and
        // untilDate follows it, unless the two are equal.
        dayList.add(this)
        val calendar = Calendar.getInstance()
        calendar.time = this

        // The first pass sees the start again, which the contains check skips; later days keep the
        // start's time of day.
        while (calendar.time.before(untilDate)) {
            if (dayList.contains(calendar.time).not()) {
                dayList.add(calendar.time)
            }

            calendar.add(Calendar.DATE, 1)
        }


        // Example: a start on day 1 at 10:00 and an untilDate on day 3 at 09:00 give day 1 and day
        // 2 at 10:00, then day 3 at 09:00, since day 3 at 10:00 is not before untilDate.
        if (dayList.contains(untilDate).not()) {
            dayList.add(untilDate)
        }

        return dayList
    } else mutableListOf()
}

fun Date?.isBetweenRange(): Boolean =
    if (this == null) false else DateRangeHolder.isBetweenRange(this)

fun Date?.isFistDayOfTheMonth(): Boolean {
    return if (this == null) false
    else {
        val calendar = Calendar.getInstance()
        calendar.time = this

        calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
    }
}

fun Date?.isLastDayOfTheMonth(): Boolean {
    return if (this == null) false
    else {
        val calendar = Calendar.getInstance()
        calendar.time = this

        // The maximum follows the month and leap year, such as 29 for February in a leap year.
        calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}

fun Date?.isStartDateRange(): Boolean =
    if (this == null) false else DateRangeHolder.isStartDate(this)

fun Date?.isEndDateRange(): Boolean = if (this == null) false else DateRangeHolder.isEndDate(this)

fun Date?.isBeforeToday(): Boolean {
    val today = Date()

    // today at midnight
    val inputCalendar = Calendar.getInstance()
    inputCalendar.time = today
    // Midnight makes any time earlier today count as not before today.
    inputCalendar.set(Calendar.HOUR_OF_DAY, 0)
    inputCalendar.set(Calendar.MINUTE, 0)
    inputCalendar.set(Calendar.SECOND, 0)
    inputCalendar.set(Calendar.MILLISECOND, 0)

    // Dates earlier today return false; only dates on earlier days return true.
    return if (this == null) false else this.before(inputCalendar.time)
}

fun Date?.isFirstCheckOutOnlyDate(): Boolean =
    if (this == null) false else DateRangeHolder.isFirstCheckOutOnlyDate(
        this
    )

fun Date?.isOnMonday(): Boolean {
    return if (this == null) false
    else {
        val cal = Calendar.getInstance()
        cal.time = this

        // DAY_OF_WEEK constants do not depend on the locale's first day of the week.
        cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
    }
}

fun Date?.isOnSunday(): Boolean {
    return if (this == null) false
    else {
        val cal = Calendar.getInstance()
        cal.time = this

        cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
    }
}
