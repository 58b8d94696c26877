/*
 * Shows a collapsible date-range picker: a title bar that sums up the chosen range and, when
 * tapped, opens a month list with a load-more button and a no-preference button. onActivityCreated
 * binds the views first. initializeCalendarAdapter then reads the month window from system
 * settings and a stored range from client settings to seed the adapter, and setData wires the
 * click handlers and sets the first title. Selections come back through didSelectRange, which
 * records the dates, updates the title and closes the list once both ends are set.
 * startDateSelected, endDateSelected, currentDateRange and noPreference are shared by these
 * callbacks and decide which title the closed bar shows.
 */
package nl.ralrilix.app.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import java.util.Date
import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.extensions.addDays
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.isVisible
import nl.ralrilix.app.extensions.toCalendar
import nl.ralrilix.app.extensions.toDate
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.date.range.DateRange
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.calendarlibrary.adapters.CalendarViewMainAdapter
import nl.ralrilix.calendarlibrary.interfaces.CalendarViewCallback
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

class SearchCalendarModuleFragment : BaseFragment(), CalendarViewCallback, View.OnClickListener {

    /**
     * Other code can read these dates but only this fragment assigns them, from the restored
     * client range, from didSelectRange or by clearing through the no-preference button.
     */
    var startDateSelected: Date? = null
        private set
    var endDateSelected: Date? = null
        private set
    /**
     * Stored client range, used as the title fallback when the list is closed with nothing
     * selected.
     */
    var currentDateRange: DateRange? = null
    /**
     * Becomes true whenever the title falls to the no-preference label or that button is pressed;
     * setData skips the stored-range title while it is true, and didSelectRange resets it.
     */
    private var noPreference = false

    private var titleBarMainView: ConstraintLayout? = null
    private var titleBarDescription: TextView? = null
    private var titleBarRightIcon: ImageView? = null

    internal var calendarList: NonScrollableRecyclerView? = null
    private var loadMoreButton: LinearLayout? = null
    private var loadMoreButtonText: TextView? = null
    private var noPreferenceButton: Button? = null

    /**
     * Assigned only inside the client-settings callback, so every use checks isInitialized first.
     */
    internal lateinit var calendarMainAdapter: CalendarViewMainAdapter

    /**
     * settingInitialMonthAmount keeps the configured start count so that closing the list can
     * reset initialMonthAmount, which grows by loadMoreMonthAmount on each load-more tap; 3
     * applies when system settings carry no attributes.
     */
    internal var settingInitialMonthAmount: Int = 3
    internal var initialMonthAmount: Int = 3
    /**
     * Date strings parsed with toDate: first is the earliest month listed and the lower bound for
     * restoring a stored range, last caps the list; both are empty until system settings arrive.
     */
    internal var availabilityOptionFirst: String = ""
    internal var availabilityOptionLast: String = ""
    internal var loadMoreMonthAmount: Int = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_calendar_module, container, false)
    }

    /**
     * Views must be bound before the adapter is attached to calendarList and before setData sets
     * texts and listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initializeUIComponents()
        initializeCalendarAdapter()
        setData()

    }

    private fun initializeUIComponents() {
        titleBarMainView = this.view?.findViewById(R.id.title_bar_main_view)
        titleBarDescription = this.view?.findViewById(R.id.calendar_bar_title)
        titleBarRightIcon = this.view?.findViewById(R.id.right_icon)

        calendarList = this.view?.findViewById(R.id.calendar_list)
        loadMoreButton = this.view?.findViewById(R.id.load_more_button)
        loadMoreButtonText = this.view?.findViewById(R.id.load_more_button_text)
        noPreferenceButton = this.view?.findViewById(R.id.no_preference_button)
    }

    private fun initializeCalendarAdapter() {

        // The month window must be set before the client range is compared against
        // availabilityOptionFirst; with empty attributes nothing is built and the list is never
        // attached.
        getSystemSetting { systemSettings ->
            if (!systemSettings.data.isAttributeEmpty) {

                this.settingInitialMonthAmount = systemSettings.data.attributes.availabilityOptions.amountInitialMonths
                this.initialMonthAmount = systemSettings.data.attributes.availabilityOptions.amountInitialMonths
                this.loadMoreMonthAmount = systemSettings.data.attributes.availabilityOptions.amountLoadMoreMonths
                this.availabilityOptionFirst = systemSettings.data.attributes.availabilityOptions.first
                this.availabilityOptionLast = systemSettings.data.attributes.availabilityOptions.last

                getClientSetting { settings ->
                    if (settings.requestFailed) {
                        handleError(settings)
                    } else {
                        currentDateRange = settings.attributes.dateRange
                        val dateRange = settings.attributes.dateRange

                        // A fresh adapter with the selected language's locale is built each time
                        // client settings arrive without failure.
                        calendarMainAdapter = CalendarViewMainAdapter().setLocale(localeHandler.getSelectedLanguage())

                        when {
                            // A stored range is restored only when both ends are non-empty and
                            // start on or after availabilityOptionFirst; otherwise just a valid start is
                            // kept, and the later branches reuse dates already selected in this
                            // fragment.
                            dateRange.from != "" && !dateRange.from.toDate().before(availabilityOptionFirst.toDate()) && dateRange.till != "" && dateRange.till.toDate().after(availabilityOptionFirst.toDate()) -> {
                                // The end is only checked against availabilityOptionFirst, not
                                // against the start; the title here is built from the parsed Date
                                // objects.
                                startDateSelected = dateRange.from.toDate()
                                endDateSelected = dateRange.till.toDate()
                                setCalendarBarTitle(startDateSelected, endDateSelected)
                                calendarMainAdapter.setStartDateRange(dateRange.from.toDate())
                                calendarMainAdapter.setEndDateRange(dateRange.till.toDate())
                            }
                            dateRange.from != "" && !dateRange.from.toDate().before(availabilityOptionFirst.toDate()) -> {
                                startDateSelected = dateRange.from.toDate()
                                calendarMainAdapter.setStartDateRange(dateRange.from.toDate())
                            }
                            startDateSelected != null && endDateSelected != null -> {
                                // The elvis fallbacks only satisfy the non-null parameters,
                                // because a mutable property cannot be smart-cast; the branch
                                // condition already excludes null.
                                calendarMainAdapter.setStartDateRange(startDateSelected ?: Date()).setEndDateRange(endDateSelected ?: Date())
                            }
                            startDateSelected != null-> {
                                calendarMainAdapter.setStartDateRange(startDateSelected ?: Date())
                            }
                        }
                    }
                }

                // The adapter is only attached once the client settings have created it
                if (this::calendarMainAdapter.isInitialized) {

                    // The list starts hidden, and its months are loaded only when the title bar
                    // first opens it; if the client-settings callback has not run by this point,
                    // nothing is attached here.
                    calendarList?.apply {
                        layoutManager = LinearLayoutManager(activity)
                        adapter = calendarMainAdapter
                        disableTouchInterceptor()
                        gone()
                    }
                }
            }
        }
    }

    private fun setData() {

        // Skipped once no-preference is set, so the label is not overwritten by the stored range;
        // empty stored strings set that flag through setCalendarBarTitle.
        if (!noPreference) {
            getClientSetting { settings ->
                val dateRange = settings.attributes.dateRange
                setCalendarBarTitle(dateRange.from, dateRange.till)
            }
        }

        this.noPreferenceButton?.apply {
            text = getTranslation("9940.WhyNot_dateNoPreferenceButtonTitle")
            setOnClickListener(this@SearchCalendarModuleFragment)
        }

        this.loadMoreButtonText?.text = getTranslation("9542.WhyNot_OverallButtonShowMore")

        this.titleBarMainView?.setOnClickListener {
            toggleCalendarView()
        }

        // Each tap reloads the whole list from the first month with the larger count, so with the
        // defaults the adapter receives 6, then 9 months.
        this.loadMoreButton?.setOnClickListener {
            showLoading()
            this.initialMonthAmount += this.loadMoreMonthAmount

            if (this::calendarMainAdapter.isInitialized) calendarMainAdapter.loadData(createDataList(this.initialMonthAmount))
            hideLoading()
        }
    }

    // Dates may arrive either as date strings or as Date objects
    internal fun setCalendarBarTitle(startDate: Any?, endDate: Any?) {
        this.titleBarDescription?.apply {
            text = when {
                (startDate != null || endDate != null) -> {
                    when {
                        startDate is String && endDate is String -> {
                            if (startDate != "" && endDate != "") {
                                textFormatter.formatToCalendarText(startDate.toDate(), endDate.toDate())
                            } else {
                                noPreference = true
                                getTranslation("9939.WhyNot_dateNoPreferenceLabel")
                            }
                        }
                        startDate is Date && endDate is Date -> {
                            textFormatter.formatToCalendarText(startDate, endDate)
                        }
                        startDate is String -> {
                            textFormatter.formatToCalendarText(startDate.toDate(), null)
                        }
                        startDate is Date -> {
                            textFormatter.formatToCalendarText(startDate, null)
                        }
                        else -> {
                            noPreference = true
                            getTranslation("9939.WhyNot_dateNoPreferenceLabel")
                        }
                    }
                }
                else -> {
                    noPreference = true
                    getTranslation("9939.WhyNot_dateNoPreferenceLabel")
                }
            }
        }

    }

    /**
     * The list's current visibility decides the direction: an open list is closed and summarised
     * in the title, while a closed list is filled with months and shown.
     */
    private fun toggleCalendarView() {
        calendarList?.let {
            if (it.isVisible()) {

                when {
                    // A start without an end is closed as a range ending one day later, and that
                    // end is also written to DateRangeHolder.endDate.
                    startDateSelected != null && endDateSelected == null -> {
                        endDateSelected = startDateSelected?.addDays(1)
                        DateRangeHolder.endDate = endDateSelected
                        setCalendarBarTitle(startDateSelected, endDateSelected)
                    }
                    (startDateSelected != null && endDateSelected != null) -> {
                        setCalendarBarTitle(startDateSelected, endDateSelected)
                    }
                    (currentDateRange != null) -> {
                        setCalendarBarTitle(currentDateRange?.from, currentDateRange?.till)
                    }
                    else -> {
                        setCalendarBarTitle(null, null)
                    }
                }

                titleBarRightIcon?.setImageResource(R.drawable.ic_arrow_down)
                noPreferenceButton?.gone()
                calendarList?.gone()
                loadMoreButton?.gone()

                // Clearing the adapter and resetting the count makes the next opening start again
                // from the configured number of months.
                if (this::calendarMainAdapter.isInitialized) calendarMainAdapter.clearCalendar()

                initialMonthAmount = settingInitialMonthAmount
            } else {
                if (this::calendarMainAdapter.isInitialized) calendarMainAdapter.loadData(createDataList(initialMonthAmount))

                titleBarRightIcon?.setImageResource(R.drawable.ic_arrow_up)
                noPreferenceButton?.visible()
                calendarList?.visible()
                loadMoreButton?.visible()
            }
        }
    }

    /**
     * Builds one CalendarData per month, starting at the month of availabilityOptionFirst and
     * counting months offsets from it, and drops every month past availabilityOptionLast.
     */
    private fun createDataList(months: Int): ArrayList<CalendarData> {
        val calendarDataList: ArrayList<CalendarData> = ArrayList()

        val firstDate = this.availabilityOptionFirst.toDate()
        val lastDate = this.availabilityOptionLast.toDate().toCalendar()

        for (i in 0 until months) {
            val calendar = Calendar.getInstance()
            calendar.time = firstDate
            calendar.add(Calendar.MONTH, i)

            // Year*12+month compares whole months and ignores the day. With first in November and
            // last in the following January, months = 5 tries offsets 0 to 4: offsets 0 to 2 pass
            // and 3 and 4 exceed, so three months are built.
            if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) > lastDate.get(Calendar.YEAR) * 12 + lastDate.get(Calendar.MONTH)) {
                // The button's visibility follows the final iteration, so in the example above it
                // ends hidden because the last month tried was past the limit.
                this.loadMoreButton?.gone()
            } else {
                val calendarData = CalendarData(
                        calendar,
                        this
                )
                calendarDataList.add(calendarData)
                this.loadMoreButton?.visible()
            }
        }

        return calendarDataList
    }

    /**
     * Only a complete range closes the list; a lone start keeps it open and shows an open-ended
     * title.
     */
    override fun didSelectRange(startDate: Date?, endDate: Date?, reset: Boolean) {
        noPreference = false
        startDateSelected = startDate
        endDateSelected = endDate

        setCalendarBarTitle(startDate, endDate)

        if ((startDate != null) and (endDate != null)) {
            toggleCalendarView()
        }
    }

    /**
     * Dates are cleared before the title and toggle run, so a closing toggle falls to the
     * no-preference label; if the list was closed, the toggle opens it instead, and noPreference
     * is set true in either case.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                noPreferenceButton?.id -> {
                    DateRangeHolder.startDate = null
                    DateRangeHolder.endDate = null
                    startDateSelected = null
                    endDateSelected = null
                    currentDateRange = null

                    setCalendarBarTitle(null, null)
                    toggleCalendarView()

                    noPreference = true
                }
            }
        }
    }
}
