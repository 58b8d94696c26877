package nl.ralrilix.calendarlibrary.extensions

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Checking if a Calendar is a the current date.
 *
 * @param compareCalendar Calendar, to compare with the current date
 *
 * @return boolean
 * */
fun Calendar?.isToday(compareCalendar: Calendar): Boolean {
    val today = Calendar.getInstance()
    return this != null && today.get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == compareCalendar.get(Calendar.DAY_OF_YEAR)
}

/**
 * Getting the current month as an Integer that starts at index 1
 *
 * @receiver Calendar
 *
 * @return the Month an Integer that starts at index 1
 * */
fun Calendar?.updateMonthToStartAtIndex1(): Int {
    // Calendar.MONTH starts at zero, so January becomes 1. A null receiver also gives 1.
    return if (this != null) {
        get(Calendar.MONTH) + 1
    } else 1
}

/**
 * Converting the current dateRange to the selected date list.
 *
 * @param endDate Date
 *
 * @return ArrayList<Date>
 * */
fun Calendar.daysInRange(endDate: Date): ArrayList<Date> {
    val dayList = arrayListOf<Date>()
    val calendar = Calendar.getInstance()
    calendar.time = endDate

    // This advances the receiver itself one day per step, so the caller's Calendar is left at or
    // past endDate.
    while (before(calendar)) {
        dayList.add(time)

        add(Calendar.DATE, 1)
    }

    // endDate is always the last entry, so a receiver already after endDate yields just [endDate].
    dayList.add(endDate)

    return dayList
}
