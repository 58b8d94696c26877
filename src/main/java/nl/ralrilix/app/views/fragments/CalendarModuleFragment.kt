/*
 * Shows a scrollable month calendar for a deal through CalendarViewMainAdapter, driven by
 * availability entries and a first and last bookable date. Chained setters configure the fragment
 * before it is attached. onActivityCreated then binds the views, builds the adapter inside the
 * getSystemSetting callback (settings fill only the values the setters left unset), wires the
 * load-more button and loads the months. Range picks from the calendar come back through
 * didSelectRange, are checked against the availability list and are passed on to the host
 * callback. Load-more clicks only notify the host; new data enters through reloadData.
 */
package nl.ralrilix.app.views.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.elements.dialog.DateRangeNotAvailableDialog
import nl.ralrilix.app.extensions.addOneMonth
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.extensions.equalsToLastDayOfMonth
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.isDateAvailable
import nl.ralrilix.app.extensions.isDateRangeAvailable
import nl.ralrilix.app.extensions.monthsBetweenUntil
import nl.ralrilix.app.extensions.toCalendar
import nl.ralrilix.app.extensions.toCaptionDataList
import nl.ralrilix.app.extensions.toDate
import nl.ralrilix.app.extensions.toDateStringList
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.availability.DealAvailability
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.calendarlibrary.adapters.CalendarViewMainAdapter
import nl.ralrilix.calendarlibrary.extensions.updateMonthToStartAtIndex1
import nl.ralrilix.calendarlibrary.interfaces.CalendarViewCallback
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

class CalendarModuleFragment : BaseFragment() , CalendarViewCallback {

    /**
     * Number of months generated from availabilityOptionFirst; each load-more click adds
     * loadMoreMonths to it.
     */
    var initialMonthAmount  = 0
    /**
     * Set by createDataList to the last month it generated; the load-more click asks for the month
     * after this one.
     */
    var lastLoadedMonth     : Date? = null

    /**
     * Caches the initial month amount read from system settings, so later adapter builds reset
     * initialMonthAmount to it instead of keeping the value grown by load-more clicks.
     */
    private var settingInitialMonthAmount   = 0
    private var showCaption                 = false
    private var loadMoreMonths              = 0
    /**
     * Date strings parsed with toDate(); an empty string means system settings supply the value.
     */
    private var availabilityOptionFirst     = ""
    private var availabilityOptionLast      = ""
    /**
     * Reset flag from the latest didSelectRange; it is forwarded with every range report,
     * including the one sent from the dialog.
     */
    private var calendarReset               = false

    /**
     * Never contains only an empty list after setDateList, because an empty input stores one
     * default DealAvailability; later dateList[0] reads depend on that.
     */
    private val dateList                    = ArrayList<DealAvailability>()
    private var moduleCallback              : CalendarViewCallback?                 = null
    private var dealData                    : DealData?                             = null
    private lateinit var calendarMainAdapter: CalendarViewMainAdapter
    private var calendarList                : NonScrollableRecyclerView?            = null
    private var loadMoreButton              : LinearLayout?                         = null
    private var loadMoreButtonText          : TextView?                             = null
    var startDateSelected                   : Date?                                 = null
        private set
    private var endDateSelected             : Date?                                 = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_calendar_module, container, false)

    /**
     * A null list leaves the current entries unchanged. Any non-null list replaces them.
     */
    fun setDateList (dateList : ArrayList<DealAvailability>?): CalendarModuleFragment {
        dateList?.apply {
            if (dateList.isEmpty()) {
                this@CalendarModuleFragment.dateList.clear()
                this@CalendarModuleFragment.dateList.add(DealAvailability())
            } else {
                this@CalendarModuleFragment.dateList.clear()
                this@CalendarModuleFragment.dateList.addAll(dateList)
            }
        }
        return this
    }

    fun setDealData (targetDealData: DealData?): CalendarModuleFragment {
        targetDealData?.apply {
            dealData = targetDealData
        }
        return this
    }

    fun setCallback(callback: CalendarViewCallback): CalendarModuleFragment {
        moduleCallback = callback
        return this
    }

    /**
     * Null or empty input is ignored, which leaves the field empty so initializeCalendarAdapter
     * takes the value from settings.
     */
    fun setMonthFirst (monthFirst : String?) : CalendarModuleFragment {
        monthFirst?.apply {
            if (monthFirst != "") {
                availabilityOptionFirst = monthFirst
            }
        }
        return this
    }

    fun setMonthLast (monthLast : String?) : CalendarModuleFragment {
        monthLast?.apply {
            if (monthLast != "") {
                availabilityOptionLast = monthLast
            }
        }
        return this
    }

    /**
     * Only positive values are stored; zero or null keeps the current amount.
     */
    fun setInitialMonth (initialMonths : Int?) : CalendarModuleFragment {
        initialMonths?.apply {
            if (initialMonths > 0) {
                initialMonthAmount = initialMonths
            }
        }
        return this
    }

    fun showCaption(show: Boolean) : CalendarModuleFragment {
        showCaption = show
        return this
    }

    fun setLoadMoreMonth (monthsToLoad : Int?) : CalendarModuleFragment {
        monthsToLoad?.apply {
            if (monthsToLoad > 0) {
                loadMoreMonths = monthsToLoad
            }
        }
        return this
    }

    /**
     * Both values are stored when at least one is non-null, so one side may stay null.
     * onActivityCreated only uses the range when both are set.
     */
    fun setDateRange (from : Date?, until : Date?) : CalendarModuleFragment {
        if (from != null || until != null) {
            startDateSelected = from
            endDateSelected = until
        }
        return this
    }

    /**
     * Guarded because the lateinit adapter is only created when system settings have attributes.
     */
    private fun clearData () {
        if (this::calendarMainAdapter.isInitialized) calendarMainAdapter.apply {
            clearCalendar()
            clearRange()
            clearCaptionList()
            // reset the range state on the holder
            DateRangeHolder.resetState()
        }
    }

    private fun clearLocalRange () {
        startDateSelected   = null
        endDateSelected     = null
    }

    /**
     * Callers must wait until the adapter has been built, because reading an uninitialised
     * lateinit property throws.
     */
    fun clearRange () {
        calendarMainAdapter.clearRange()
    }

    /**
     * With mustUpdateList, entries not already present (by equals) are appended to the existing
     * list. Otherwise the list is replaced. In both cases the adapter reloads initialMonthAmount
     * months from the first option. Here the locale comes from attributes.price, whereas
     * initializeCalendarAdapter reads attributes.localeCode.
     */
    fun reloadData(mustUpdateList: Boolean = false, list: ArrayList<DealAvailability>) {
        if (list.isNotEmpty()) {
            if (mustUpdateList) {
                list.forEach {
                    if (!dateList.contains(it)) { dateList.add(it) }
                }
            } else {
                dateList.clear()
                dateList.addAll(list)
            }
            // dateList cannot be empty here, because list was non-empty and its entries were
            // either added or were already present.
            val sysLocale   = dateList [0].attributes.price.localeCode
            val captionList = dateList.toCaptionDataList()
            if (this::calendarMainAdapter.isInitialized) {
                calendarMainAdapter
                    .setLocale(sysLocale)
                    .setCaptionData(captionList, mustUpdateList)
                    .updateAvailabilityList(dateList.toDateStringList())
                    .loadData(createDataList(initialMonthAmount))
            }
        } else {
            dateList.clear()
            val captionList = dateList.toCaptionDataList()
            if (this::calendarMainAdapter.isInitialized) {
                calendarMainAdapter
                    .showCaption(showCaption)
                    .setCaptionData(captionList)
                    .loadData(createDataList(initialMonthAmount))
            }
        }
    }

    private fun refreshData () {
        calendarMainAdapter.notifyDataSetChanged()
    }

    /**
     * Views are bound first so that the adapter can attach to calendarList and createDataList can
     * toggle loadMoreButton. A preset range lying strictly between the first and last options
     * loads enough months to show its end. For example, monthCount 5 with initialMonthAmount 3
     * loads 5 months.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeUIComponents()
        initializeCalendarAdapter()
        setData()

        if (this::calendarMainAdapter.isInitialized) {
            when {
                startDateSelected != null && endDateSelected != null -> {
                    val dateFrom    = availabilityOptionFirst.toDate()
                    val dateUntil   = availabilityOptionLast.toDate()

                    if (startDateSelected?.after(dateFrom) == true &&
                        endDateSelected?.before(dateUntil) == true) {
                        if (endDateSelected != null) {
                            val monthCount = dateFrom.monthsBetweenUntil(endDateSelected!!)
                            val max        = if (monthCount > initialMonthAmount) { monthCount } else { initialMonthAmount }
                            calendarMainAdapter.loadData(createDataList(max))
                        } else {
                            loadWithDefaultInitialMonths()
                        }
                    } else {
                        loadWithDefaultInitialMonths()
                    }
                }
                else -> { loadWithDefaultInitialMonths() }
            }
        }
    }

    private fun loadWithDefaultInitialMonths () {
        if (this::calendarMainAdapter.isInitialized) {
            calendarMainAdapter.loadData(createDataList(initialMonthAmount))
        }
    }

    /**
     * If the fragment has no view, all three fields stay null, and later uses go through safe
     * calls.
     */
    private fun initializeUIComponents() {
        view.apply {
            calendarList            = this?.findViewById(R.id.calendar_list)
            loadMoreButton          = this?.findViewById(R.id.load_more_calendar_button)
            loadMoreButtonText      = this?.findViewById(R.id.load_more_calendar_button_text)
        }
    }

    /**
     * All setup runs inside the settings callback. When the settings attributes are empty, no
     * adapter is created, which is why other methods check isInitialized. A preset range is passed
     * to the adapter only if dateList reports the whole range as available.
     */
    private fun initializeCalendarAdapter() {

        getSystemSetting { systemSettings ->
            if (!systemSettings.data.isAttributeEmpty) {
                // The first build takes the settings value and overrides any amount given through
                // setInitialMonth. Later builds restore that cached value.
                if (settingInitialMonthAmount == 0) {
                    settingInitialMonthAmount   = systemSettings.data.attributes.availabilityOptions.amountInitialMonths
                    initialMonthAmount          = systemSettings.data.attributes.availabilityOptions.amountInitialMonths
                } else {
                    initialMonthAmount          = settingInitialMonthAmount
                }
                if (loadMoreMonths == 0) {
                    loadMoreMonths          = systemSettings.data.attributes.availabilityOptions.amountLoadMoreMonths
                }
                if (availabilityOptionFirst == "") {
                    availabilityOptionFirst   = systemSettings.data.attributes.availabilityOptions.first
                }
                if (availabilityOptionLast == "") {
                    availabilityOptionLast    = systemSettings.data.attributes.availabilityOptions.last
                }
                calendarMainAdapter = CalendarViewMainAdapter().showCaption(showCaption)
                if (dateList.isNotEmpty()) {
                    val from  = startDateSelected
                    val until = endDateSelected
                    if (from != null && until != null) {
                        if (dateList.isDateRangeAvailable(from, until)) {
                            calendarMainAdapter
                                .setSelectedStartRange(from)
                                .setSelectedEndRange(until)
                        }
                    }
                }
                if (dateList.isNotEmpty()) {
                    val sysLocale   = dateList[0].attributes.localeCode
                    val captionList = dateList.toCaptionDataList()
                    calendarMainAdapter
                        .setLocale(sysLocale)
                        .setAvailabilityList(dateList.toDateStringList())
                        .setLastAvailableOption(availabilityOptionLast.toDate())
                        .setCaptionData(captionList)
                } else {
                    calendarMainAdapter.setLocale(localeHandler.getSelectedLanguage())
                }
                if (this::calendarMainAdapter.isInitialized) {
                    // Attaches the adapter with a vertical LinearLayoutManager and makes the list
                    // visible.
                    calendarList?.apply {
                        layoutManager   = LinearLayoutManager(activity)
                        adapter = calendarMainAdapter
                        this.disableTouchInterceptor()
                        this.visible()
                    }
                }
            }
        }
    }

    /**
     * Each click adds loadMoreMonths to initialMonthAmount. It then takes the month after
     * lastLoadedMonth, or after the first option if nothing has loaded yet, and reports its year,
     * its month converted by updateMonthToStartAtIndex1 and the new total to moduleCallback.
     */
    private fun setData () {
        loadMoreButtonText?.apply {
            loadMoreButtonText?.text = getTranslation("9542.WhyNot_OverallButtonShowMore")
            this.visible()
        }

        loadMoreButton?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showLoading()
                    initialMonthAmount += loadMoreMonths

                    val firstDate   = lastLoadedMonth ?: availabilityOptionFirst.toDate()
                    val plusMonth   = firstDate.addOneMonth()

                    moduleCallback?.onLoadMore(
                        plusMonth.get(Calendar.YEAR),
                        plusMonth.updateMonthToStartAtIndex1(),
                        initialMonthAmount
                    )
                }
            })
        }
    }

    /**
     * Builds one CalendarData per month, starting from the first option, and drops months past the
     * last option's month. For example, with the first option in November, the last in the
     * following February and months = 6, offsets 0 to 3 are added and offsets 4 and 5 are dropped.
     * Button visibility follows the last offset processed. months must be at least 1 and the first
     * option must not fall after the last, because last() throws on an empty list.
     */
    private fun createDataList(months: Int): ArrayList<CalendarData> {
        val calendarDataList   = ArrayList<CalendarData>()
        val convertedFirstDate = availabilityOptionFirst.toDate()
        val convertedLastDate  = availabilityOptionLast.toDate().toCalendar()
        for (x in 0 until months) {
            val newCalendar = Calendar.getInstance()
            newCalendar.time = convertedFirstDate
            newCalendar.add(Calendar.MONTH, x)
            // Compares months as year*12+month, so a day inside the last month still counts as
            // included.
            if (newCalendar.get(Calendar.YEAR) * 12 + newCalendar.get(Calendar.MONTH) > convertedLastDate.get(Calendar.YEAR) * 12 + convertedLastDate.get(Calendar.MONTH)) {
                if (loadMoreButton != null) loadMoreButton!!.gone()
            } else {
                // Passes this fragment, a CalendarViewCallback, as the second argument of each
                // month.
                calendarDataList.add(CalendarData(
                newCalendar,
                    this
                ))
                if (loadMoreButton != null) {
                    if (newCalendar.equalsToLastDayOfMonth(convertedLastDate)) {
                        loadMoreButton!!.gone()
                    } else {
                        loadMoreButton!!.visible()
                    }
                }
            }
        }

        lastLoadedMonth = calendarDataList.last().targetCalendar.time

        return calendarDataList
    }

    /**
     * The reset flag is stored before any check, so a later dialog confirmation reports it. When
     * exactly one date is given, it is forwarded only if dateList marks the start date as
     * available; otherwise the dialog is shown and nothing is forwarded.
     */
    override fun didSelectRange(startDate: Date?, endDate: Date?, reset: Boolean) {
        calendarReset = reset
        if (!reset && dateList.isNotEmpty() && startDate == null && !dateList.isDateAvailable(startDate)) {
            showDateRangeNotAvailableDialog()
            return
        }

        when {
            startDate != null && endDate != null -> {
                startDateSelected   = startDate
                endDateSelected     = endDate
                moduleCallback?.didSelectRange(startDate, endDate, calendarReset)
            }
            startDate == null && endDate == null -> {
                // deselect
                clearLocalRange()
                // The fields were just cleared, so the host receives nulls.
                moduleCallback?.didSelectRange(startDateSelected, endDateSelected, calendarReset)
            }
            else -> {
                if (dateList.isDateAvailable(startDate)) {
                    moduleCallback?.didSelectRange(startDate, endDate, calendarReset)
                } else {
                    showDateRangeNotAvailableDialog()
                }
            }
        }
    }

    /**
     * On the positive button, it clears the shared checkout-only date and the adapter range, then
     * sends the last committed range back to the host.
     */
    private fun showDateRangeNotAvailableDialog () {
        DateRangeNotAvailableDialog(activity, DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                DateRangeHolder.firstCheckOutOnlyDate = null
                calendarMainAdapter.clearRange()
                moduleCallback?.didSelectRange(
                    startDateSelected,
                    endDateSelected,
                    calendarReset
                )
            }
        }).show()
    }

    /**
     * Delegates to the interface's default implementation; the button's load-more requests go to
     * moduleCallback instead.
     */
    override fun onLoadMore(year: Int, month: Int, monthAmount: Int) {
        super<CalendarViewCallback>.onLoadMore(year, month, monthAmount)
    }

    /**
     * Clears the adapter and the shared DateRangeHolder, so a range does not carry over to the
     * next calendar shown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearData()
    }
}
