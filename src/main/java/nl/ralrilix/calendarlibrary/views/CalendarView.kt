/*
 * Builds a month grid view. On construction it inflates calendar_layout into itself and binds each
 * child view to a lateinit field, so those fields can be used only after the constructor returns.
 * plotCalendar fills the weekday header for the current language and builds a Monday-first run of
 * dates that covers whole weeks around the target month. It hands those dates to a DayViewAdapter
 * shown in a seven-column grid, then writes the formatted target date into the day, date and
 * month-title texts. Each plotCalendar call replaces the grid's adapter and layout manager.
 */
package nl.ralrilix.calendarlibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.math.ceil

import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.adapters.CalendarViewMainAdapter
import nl.ralrilix.calendarlibrary.adapters.DayViewAdapter
import nl.ralrilix.calendarlibrary.base.views.CustomLinearLayout
import nl.ralrilix.calendarlibrary.extensions.calendarDateFormat
import nl.ralrilix.calendarlibrary.interfaces.AdapterInternalCallback
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.models.DateViewAdapterProperties
import nl.ralrilix.calendarlibrary.models.WeekDaysSet

class CalendarView(context: Context, attributeSet: AttributeSet): CustomLinearLayout(context,attributeSet) {

    init {
        initControl(context,attributeSet)
    }

    lateinit var dateDayTextView: TextView

    lateinit var dateYearTextView: TextView

    lateinit var displayDateTextView: TextView

    lateinit var todayButton: Button

    lateinit var dateRecyclerView: RecyclerView

    lateinit var dateViewAdapter: DayViewAdapter

    lateinit var titleMonthTextView: TextView

    lateinit var mondayTextView: TextView

    lateinit var tuesdayTextView: TextView

    lateinit var wednesdayTextView: TextView

    lateinit var thursdayTextView: TextView

    lateinit var fridayTextView: TextView

    lateinit var saturdayTextView: TextView

    lateinit var sundayTextView: TextView

    lateinit var header: LinearLayout

    lateinit var previousButton: ImageView

    lateinit var nextButton: ImageView

    private fun initControl(context: Context,attrs: AttributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated views directly to this layout, and that
        // has to happen before assignUiElements looks them up by id.
        inflater.inflate(R.layout.calendar_layout, this)
        assignUiElements()
    }


    private fun assignUiElements() {
        header = findViewById(R.id.calendar_header)
        previousButton = findViewById(R.id.calendar_prev_button)
        nextButton = findViewById(R.id.calendar_next_button)

        dateDayTextView = findViewById(R.id.date_display_day)
        dateYearTextView = findViewById(R.id.date_display_year)
        displayDateTextView = findViewById(R.id.date_display_date)
        todayButton = findViewById(R.id.date_display_today)
        dateRecyclerView = findViewById(R.id.dates_recyclerview)

        titleMonthTextView = findViewById(R.id.month_title_textView)
        mondayTextView = findViewById(R.id.monday_textView)
        tuesdayTextView = findViewById(R.id.tuesday_textView)
        wednesdayTextView = findViewById(R.id.wednesday_textView)
        thursdayTextView = findViewById(R.id.thursday_textView)
        fridayTextView = findViewById(R.id.friday_textView)
        saturdayTextView = findViewById(R.id.saturday_textView)
        sundayTextView = findViewById(R.id.sunday_textView)
    }


    fun plotCalendar(
        targetMonth: Calendar, calendarData: CalendarData,
        internalCallback: AdapterInternalCallback
    ) {
        setHeaderDaysText()
        val daysInMonthArray = ArrayList<Date>()
        // Works on a copy, so the caller's targetMonth is not changed. The texts set further down
        // still use targetMonth's own day, not the first of the month.
        val currentDisplayDate = targetMonth.clone() as Calendar
        currentDisplayDate.set(Calendar.DAY_OF_MONTH, 1)

        // Number of days from the previous month shown so that the grid starts on Monday
        var firstDayOfWeek = currentDisplayDate.get(Calendar.DAY_OF_WEEK) - 2
        // Calendar numbers Sunday as 1 and Monday as 2. Subtracting 2 gives 0 for Monday up to 5
        // for Saturday, and -1 for Sunday, which is replaced by a six-day lead-in.
        if (currentDisplayDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            firstDayOfWeek = 6
        }
        // Steps back to the Monday on or before the first of the month.
        currentDisplayDate.add(Calendar.DAY_OF_MONTH, -firstDayOfWeek)
        // The first row holds 7 minus the offset days of the month, and the remaining days fill
        // whole rows rounded up, plus that first row. A 31-day month starting on Wednesday has
        // offset 2, leaving 26 days: ceil(26/7) = 4, giving 5 rows and 35 cells. A 28-day month
        // starting on Monday gives 4 rows.
        val rows = (ceil(
            ((targetMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
                    - (7 - firstDayOfWeek)) / 7.0
        ) + 1).toInt())
        val calendarSpace = rows * 7
        // Adds consecutive days, including leading and trailing days of the neighbouring months,
        // so the list length is always a multiple of seven.
        while (daysInMonthArray.size < calendarSpace) {
            daysInMonthArray.add(currentDisplayDate.time)
            currentDisplayDate.add(Calendar.DAY_OF_MONTH, 1)
        }
        // The as cast throws if parentAdapter is not a CalendarViewMainAdapter.
        val dateViewAdapterProperties = DateViewAdapterProperties(
            daysInMonthArray,
            targetMonth,
            calendarData.parentAdapter as CalendarViewMainAdapter,
            calendarData.calendarViewCallback,
            calendarData.calendarAvailability
        )
        dateViewAdapter = DayViewAdapter(dateViewAdapterProperties, internalCallback)
        dateRecyclerView.apply {
            // Seven spans put each date under its weekday header, because the list starts on a
            // Monday.
            layoutManager = GridLayoutManager(this@CalendarView.context, 7)
            adapter = dateViewAdapter
        }
        val todayDate = calendarDateFormat.format(targetMonth.time)
        // The formatted text needs at least three comma-separated parts, or the indexing throws.
        // Part 0 goes to the day text, part 1 to the date text, and parts 1 and 2 together form
        // the month title.
        todayDate.split(",").run {
            dateDayTextView.text = this[0]
            displayDateTextView.text = this[1]
            val titleFormat = String.format("%s %s", this[1], this[2])
            titleMonthTextView.text = titleFormat
        }
    }

    private fun setHeaderDaysText() {
        val currentLanguage = localeHandler.getLanguage()
        val weekNamesInNL = WeekDaysSet(
            "Ma", "Di", "Wo", "Do", "Vr", "Za","Zo")
        val weekNamesInEN = WeekDaysSet(
            "Mon", "Tue", "Wed", "Thu", "Fri", "Sat","Sun")
        val weekDaysInFR = WeekDaysSet(
            "Lu", "Ma", "Me", "Je", "Ve", "Sa","Di")
        val weekDaysInDE = WeekDaysSet(
            "Mo", "Di", "Mi", "Do", "Fr", "Sa","So")
        // Any language code other than en, fr or de falls back to the Dutch names.
        val languageSet = when (currentLanguage) {
            "en" -> { weekNamesInEN }
            "fr" -> { weekDaysInFR }
            "de" -> { weekDaysInDE }
            else -> { weekNamesInNL }
        }
        setHeaderText(languageSet)
    }

    /**
     * Copies the seven names onto the header views in Monday-to-Sunday order, matching the grid's
     * column order.
     */
    private fun setHeaderText(weekDaysSet: WeekDaysSet) = with(weekDaysSet) {
        mondayTextView.text = monday
        tuesdayTextView.text = tuesday
        wednesdayTextView.text = wednesday
        thursdayTextView.text = thursday
        fridayTextView.text = friday
        saturdayTextView.text = saturday
        sundayTextView.text = sunday
    }
}
