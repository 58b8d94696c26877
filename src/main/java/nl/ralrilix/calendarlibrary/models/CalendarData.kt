package nl.ralrilix.calendarlibrary.models

import java.util.ArrayList
import java.util.Calendar

import nl.ralrilix.calendarlibrary.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.calendarlibrary.interfaces.CalendarViewCallback

/**
 * Holds the target calendar and callback for one calendar, plus an availability list and a parent
 * adapter. Only the primary-constructor properties take part in equals, hashCode and copy.
 */
data class CalendarData(
    val targetCalendar: Calendar,
    var calendarViewCallback: CalendarViewCallback? = null,
) {
    /**
     * Because this is outside the primary constructor, copy() resets it to an empty list.
     */
    var calendarAvailability: ArrayList<CalendarAvailability> = ArrayList()
        private set

    /**
     * Reading this before setParentAdapter throws UninitializedPropertyAccessException.
     */
    lateinit var parentAdapter: BaseRecyclerViewAdapter<*>
        private set

    constructor(
        calendarAvailability: ArrayList<CalendarAvailability>,
        _targetCalendar: Calendar,
        _calendarViewCallback: CalendarViewCallback?
    ) : this(
        _targetCalendar,
        _calendarViewCallback
    ) {
        // Keeps the caller's list instance rather than a new one.
        this.calendarAvailability = calendarAvailability
    }

    /**
     * Sets the parent adapter and returns this instance.
     */
    fun setParentAdapter(parentAdapter: BaseRecyclerViewAdapter<*>): CalendarData {
        // Returns this so it can be chained right after construction.
        this.parentAdapter = parentAdapter

        return this
    }
}
