package nl.ralrilix.calendarlibrary.extensions

import java.util.Calendar
import java.util.Date
import nl.ralrilix.calendarlibrary.models.DateRangeData

/**
 * Finding the first unavailable date between the start date and the last range date,
 * together with the list of dates from the start date until that date.
 *
 * @param startDate Date
 * @param lastRangeDate Date
 *
 * @return a DateRangeData
 * */
fun ArrayList<String>.firstUnavailableDate(startDate: Date?, lastRangeDate: Date): DateRangeData {
    val availabilityList = arrayListOf<String>()
    availabilityList.addAll(this)

    // If every date is available, the result falls one day after lastRangeDate.
    var minDate = lastRangeDate.addDays(1)
    val dateList = arrayListOf<Date>()

    // A null startDate gives an empty date list together with that default date.
    startDate?.let {

        val datesBetweenStartAndMin = it.createDateRangeList(lastRangeDate)
        val calendar = Calendar.getInstance()
        calendar.time = it

        if (datesBetweenStartAndMin.isNotEmpty()) {
            for (i in 0..(datesBetweenStartAndMin.lastIndex)) {
                // The first date missing from availability ends the range. With a start on the
                // 1st, a last date on the 5th and the 3rd missing, the result is the 3rd and the
                // dates from the 1st to the 3rd.
                if (availabilityList.containsDate(datesBetweenStartAndMin[i]).not()) {
                    minDate = datesBetweenStartAndMin[i]

                    break
                }
            }
        }

        // daysInRange includes minDate itself as its last entry.
        dateList.addAll(calendar.daysInRange(minDate))
    }

    return DateRangeData(minDate, dateList)
}
