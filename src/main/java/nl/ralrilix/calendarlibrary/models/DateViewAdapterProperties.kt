/*
 * Settings passed to one date view adapter: its days, target month, parent adapter and callback,
 * plus availability entries. Nullable constructor values get defaults through getters.
 */
package nl.ralrilix.calendarlibrary.models

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import nl.ralrilix.calendarlibrary.adapters.CalendarViewMainAdapter
import nl.ralrilix.calendarlibrary.interfaces.CalendarViewCallback

data class DateViewAdapterProperties(
    private val _days: List<Date>? = mutableListOf(),
    private val _targetCalendar: Calendar? = Calendar.getInstance(),
    val parentAdapter: CalendarViewMainAdapter,
    val calendarViewCallback: CalendarViewCallback?,
) {
    /**
     * Only the secondary constructor sets this; copy() resets it to an empty list.
     */
    var availabilityArrayList: ArrayList<CalendarAvailability> = arrayListOf()
        private set

    constructor(
        _days: List<Date>,
        _targetCalendar: Calendar?,
        _parentAdapter: CalendarViewMainAdapter,
        _calendarViewCallback: CalendarViewCallback?,
        _availabilityArrayList: ArrayList<CalendarAvailability>
    ) : this(
        _days,
        _targetCalendar,
        _parentAdapter,
        _calendarViewCallback
    ) {
        availabilityArrayList = _availabilityArrayList
    }

    /**
     * A null _days gives a new empty list on each read.
     */
    val days: List<Date>
        get() = _days ?: mutableListOf()

    /**
     * A null _targetCalendar gives a new Calendar on each read, so two reads can hold different
     * times.
     */
    val targetCalendar: Calendar
        get() = _targetCalendar ?: Calendar.getInstance()
}
