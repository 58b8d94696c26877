/*
 * Binds each day of one month page to a DateViewHolder and handles taps on it, using the shared
 * DateRangeHolder selection for both. onBindViewHolder first clears what the recycled holder
 * showed before. It then picks one layout helper from where the date sits relative to the
 * selection: start, end, inside the range, month edge or week edge. Last, it applies the caption
 * price, the display window limits and the check-out-only override, in that order. A tap writes
 * the new range to DateRangeHolder, asks internalCallback to refresh and reports the range to the
 * optional calendarViewCallback. context is only set in onCreateViewHolder, so the helpers can run
 * only after a holder has been created.
 */
package nl.ralrilix.calendarlibrary.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import java.util.Calendar
import java.util.Date

import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.calendarlibrary.extensions.firstUnavailableDate
import nl.ralrilix.calendarlibrary.extensions.isToday
import nl.ralrilix.calendarlibrary.extensions.isBeforeToday
import nl.ralrilix.calendarlibrary.extensions.isBetweenRange
import nl.ralrilix.calendarlibrary.extensions.isEndDateRange
import nl.ralrilix.calendarlibrary.extensions.isFirstCheckOutOnlyDate
import nl.ralrilix.calendarlibrary.extensions.isFistDayOfTheMonth
import nl.ralrilix.calendarlibrary.extensions.isLastDayOfTheMonth
import nl.ralrilix.calendarlibrary.extensions.isOnMonday
import nl.ralrilix.calendarlibrary.extensions.isOnSunday
import nl.ralrilix.calendarlibrary.extensions.isStartDateRange
import nl.ralrilix.calendarlibrary.interfaces.AdapterInternalCallback
import nl.ralrilix.calendarlibrary.models.DateViewAdapterProperties
import nl.ralrilix.calendarlibrary.modules.CurrencyFormatter
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder
import nl.ralrilix.calendarlibrary.views.DateViewHolder

class DayViewAdapter(private val dateViewAdapterProperties: DateViewAdapterProperties,
                     private val internalCallback: AdapterInternalCallback) : BaseRecyclerViewAdapter<DateViewHolder>() {

    /**
     * Each adapter position indexes this list directly, so the item count is its size.
     */
    private val dateList: List<Date> = dateViewAdapterProperties.days
    private val targetCalendar: Calendar = dateViewAdapterProperties.targetCalendar
    private lateinit var context: Context
    /**
     * Calendar.MONTH counts from zero. With a March page this is 2, so a February padding day
     * (month 1) is bound but hidden.
     */
    private var targetMonth: Int = dateViewAdapterProperties.targetCalendar.get(Calendar.MONTH)
    override fun getItemCount(): Int = dateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        // The layout helpers read this lateinit field. Calling one before any holder is created
        // would throw UninitializedPropertyAccessException.
        context = parent.context
        return DateViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_calendar_day, parent, false))
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val dateFound = dateList[position]
        // A fresh Calendar in the default time zone gives the month and day-of-month of this cell.
        val holderDateCalendar = Calendar.getInstance()
        holderDateCalendar.time = dateFound

        // A rebound holder starts without the range colour, the range overlays and the frame
        // listener of the date it showed before.
        holder.mainView?.background = null
        holder.overlayBackgroundLeft?.invisible()
        holder.overlayBackgroundRight?.invisible()
        holder.mainCellFrame?.apply { setOnClickListener(null); isClickable = false }

        val cellMonth = holderDateCalendar.get(Calendar.MONTH)
        holder.mainView?.also {
            when {
                // Days outside the page's month stay bound but invisible, which keeps the grid
                // positions in place.
                cellMonth != targetMonth -> it.invisible()
                else -> it.visible()
            }
        }

        // The today and not-today branches differ only for a last-day-of-month date that is also
        // the start date. When that day is today it gets the selected start layout; on any other
        // day it gets the month-end range layout.
        if (targetCalendar.isToday(holderDateCalendar)) {
            // The first matching branch wins. A date inside the range that is also the first of
            // the month takes the month-edge layout before the start or end checks are reached.
            if (dateFound.isBetweenRange()) {
                when {
                    dateFound.isFistDayOfTheMonth() -> setFirstDayOfTheMonthRangeLayout(holder)
                    dateFound.isLastDayOfTheMonth() -> when {
                        dateFound.isStartDateRange() -> setSelectedStartDateLayout(holder, dateFound)
                        else -> setLastDayOfTheMonthRangeLayout(holder)
                    }
                    dateFound.isStartDateRange() -> setSelectedStartDateLayout(holder, dateFound)
                    dateFound.isEndDateRange() -> setSelectedEndDateLayout(dateFound, holder)
                    else -> setCustomLayout(holder, dateFound)
                }
            } else {
                when {
                    // Outside the range, only the selected start or end get the purple layout.
                    // Every other date goes through setOverallDateLayout with its caption shown.
                    dateFound.isStartDateRange() -> setSelectedStartDateLayout(holder, dateFound)
                    dateFound.isEndDateRange() -> setSelectedEndDateLayout(dateFound, holder)
                    else -> setOverallDateLayout(holder, dateFound, true)
                }
            }
        } else {
            if (dateFound.isBetweenRange()) {
                when {
                    dateFound.isFistDayOfTheMonth() -> setFirstDayOfTheMonthRangeLayout(holder)
                    dateFound.isLastDayOfTheMonth() -> setLastDayOfTheMonthRangeLayout(holder)
                    dateFound.isStartDateRange() -> setSelectedStartDateLayout(holder, dateFound)
                    dateFound.isEndDateRange() -> setSelectedEndDateLayout(dateFound, holder)
                    else -> setCustomLayout(holder, dateFound)
                }
            } else {
                when {
                    dateFound.isStartDateRange() -> setSelectedStartDateLayout(holder, dateFound)
                    dateFound.isEndDateRange() -> setSelectedEndDateLayout(dateFound, holder)
                    else -> setOverallDateLayout(holder, dateFound, true)
                }
            }
        }

        // This replaces any listener from an earlier bind, so the click always captures this
        // cell's dateFound.
        holder.mainView?.setOnClickListener {
            if (mustShowCaption()) {
                // In caption mode a date only changes the range when it has caption data. Without
                // data the callback just gets the current range again, with reset false.
                DateRangeHolder.getCaptionData(dateFound)?.also {
                    DateRangeHolder.setRange(dateFound)
                    // A start without an end hands on its first unavailable day, the check-out-only day.
                    if (DateRangeHolder.endDate == null) DateRangeHolder.firstCheckOutOnlyDate = DateRangeHolder.startDate?.let { start -> DateRangeHolder.availabilityList.firstUnavailableDate(start, DateRangeHolder.lastAvailableOptionDate ?: start).date }
                    internalCallback.onRefreshRequested()
                    dateViewAdapterProperties.calendarViewCallback?.didSelectRange(DateRangeHolder.startDate, DateRangeHolder.endDate, DateRangeHolder.reset)
                } ?: dateViewAdapterProperties.calendarViewCallback.also {
                    it?.didSelectRange(DateRangeHolder.startDate, DateRangeHolder.endDate, false)
                }
            } else
                when {
                    // Without captions, today or a later date extends or restarts the range. A
                    // past date clears the whole selection and reports nulls with reset true.
                    !dateFound.isBeforeToday() -> {
                        DateRangeHolder.setRange(dateFound)
                        internalCallback.onRefreshRequested()
                        dateViewAdapterProperties.calendarViewCallback?.also {
                            it.didSelectRange(DateRangeHolder.startDate, DateRangeHolder.endDate, DateRangeHolder.reset)
                        }
                    }
                    else -> {
                        DateRangeHolder.clearRange()
                        internalCallback.onRefreshRequested()
                        dateViewAdapterProperties.calendarViewCallback?.also {
                            it.didSelectRange(null, null, true)
                        }
                    }
                }
        }
        holder.dayText?.text = holderDateCalendar.get(Calendar.DAY_OF_MONTH).toString()
        // This runs after the layout helper, so it overrides the caption visibility the helper
        // set. An end date hides its caption, a price of exactly 0.0 hides it, and a date with no
        // caption data shows the empty format.
        if (mustShowCaption()) {
            when {
                dateFound.isEndDateRange() -> holder.captionText?.invisible()
                else -> DateRangeHolder.getCaptionData(dateFound)?.also {
                    holder.captionText?.apply {
                        when (it.price) {
                            0.0 -> this.invisible()
                            else -> {
                                this.visible()
                                text = CurrencyFormatter.formatInHtml(it.price)
                            }
                        }
                    }
                } ?: holder.captionText?.also {
                    it.visible()
                    it.text = CurrencyFormatter.retrieveEmptyFormat()
                }
            }
        }
        //Check StartDate & EndDate
        DateRangeHolder.startDisplayDate?.let {
            // Date.before compares milliseconds, so a cell equal to startDisplayDate stays
            // visible; only earlier cells are hidden.
            if (dateFound.before(it)) {
                holder.mainView?.invisible()
            }
        }

        DateRangeHolder.endDisplayDate?.let {
            // Cells later than endDisplayDate are hidden in the same way, even if they belong to
            // the target month.
            if (dateFound.after(it)) {
                holder.mainView?.invisible()
            }
        }

        when {
            // This runs last so it overrides the layout chosen above. The check-out-only date
            // keeps the end layout if it is the selected end; otherwise it gets the
            // first-unavailable layout with its own frame click handler.
            dateFound.isFirstCheckOutOnlyDate() && mustShowCaption() -> {
                when {
                    dateFound.isEndDateRange() -> setSelectedEndDateLayout(dateFound, holder)
                    else -> setFirstUnAvailableDateLayout(holder, dateFound)
                }
            }
        }
    }

    /**
     * Greys out the day. In caption mode it also shows a grey caption in the medium font and a
     * grey frame; otherwise only the day text is recoloured.
     */
    private fun setDisabledLayout(holder: DateViewHolder) {
        holder.apply {
            if (mustShowCaption()) {
                dayText?.let { it.setTextColor(ResourcesCompat.getColor(it.context.resources, R.color.very_light_grey, null)) }
                captionText?.apply {
                    visible()
                    setTypeface(ResourcesCompat.getFont(this.context, R.font.proxima_soft_medium))
                    setTextColor(ResourcesCompat.getColor(this.context.resources, R.color.very_light_grey, null))
                }
                mainCellFrame?.also {
                    it.visible()
                    it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_gray_98_day)
                }
            } else dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.very_light_grey, null))
        }
    }

    /**
     * Styles a date strictly inside the selection. In caption mode, Monday and Sunday cells get
     * rounded first-day and last-day frames. An overlay on the inner side joins them to their
     * neighbours in the week row. Other days fill the whole cell with the in-range colour.
     */
    private fun setCustomLayout(holder: DateViewHolder, targetMonthDate: Date) {
        if (mustShowCaption()) {
            when {
                targetMonthDate.isOnMonday() -> {
                    holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
                    holder.mainCellFrame?.also {
                        it.visible()
                        it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_range_first_day)
                    }
                    holder.overlayBackgroundRight?.visible()
                    holder.captionText?.apply {
                        visible()
                        setTextColor(ResourcesCompat.getColor(this.context.resources, R.color.why_not_primary, null))
                    }
                }
                targetMonthDate.isOnSunday() -> {
                    holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
                    holder.mainCellFrame?.also {
                        it.visible()
                        it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_range_last_day)
                    }
                    holder.overlayBackgroundLeft?.visible()
                    holder.captionText?.apply {
                        visible()
                        setTextColor(ResourcesCompat.getColor(this.context.resources, R.color.why_not_primary, null))
                    }
                }
                else -> {
                    holder.mainView?.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.cell_in_range_color, null))
                    holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
                    if (mustShowCaption()) {
                        holder.captionText?.apply {
                            visible()
                            setTextColor(ResourcesCompat.getColor(this.context.resources, R.color.why_not_primary, null))
                        }
                    }
                }
            }
        } else {
            holder.mainView?.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.cell_in_range_color, null))
            holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
        }
    }

    /**
     * The purple frame marks the selected end. The left overlay links it to the previous day,
     * except on the first of the month or a Monday, where no earlier cell sits in the same row.
     */
    private fun setSelectedEndDateLayout(date: Date, holder: DateViewHolder) {
        holder.mainCellFrame?.also { it.background = ContextCompat.getDrawable(context, R.drawable.calendar_rectangle_selected_purple) }

        if (date.isFistDayOfTheMonth() || date.isOnMonday()) {
            holder.overlayBackgroundLeft?.invisible()
            holder.overlayBackgroundRight?.invisible()
        } else {
            holder.overlayBackgroundLeft?.visible()
        }
        holder.dayText?.setTextColor(Color.WHITE)
        // In caption mode the caption stays in the layout but hidden, so the cell keeps its
        // height; without captions it is removed.
        if (mustShowCaption()) {
            holder.captionText?.also {
                it.invisible()
                it.setTextColor(Color.WHITE)
            }
        } else holder.captionText?.gone()
    }

    /**
     * The right overlay links the start to the next day only when isRangeSelected() holds. In
     * caption mode a Sunday or month-end start removes it, since the next day is in another row or
     * another page. If neither case matches, the overlay keeps the invisible state set at bind.
     */
    private fun setSelectedStartDateLayout(holder: DateViewHolder, targetMonthDate: Date) {
        holder.mainCellFrame?.also { it.background = ContextCompat.getDrawable(context, R.drawable.calendar_rectangle_selected_purple) }
        holder.overlayBackgroundRight?.also {
            when {
                mustShowCaption() -> when {
                    // A Sunday start uses gone, not invisible, so the overlay also takes no space.
                    targetMonthDate.isOnSunday() || targetMonthDate.isLastDayOfTheMonth() -> it.gone()
                    isRangeSelected() -> it.visible()
                }
                else -> when {
                    isRangeSelected() && !targetMonthDate.isLastDayOfTheMonth() -> it.visible()
                }
            }
        }
        holder.dayText?.setTextColor(Color.WHITE)
        if (mustShowCaption()) {
            holder.captionText?.apply {
                visible()
                setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Closes a range at a month end with a rounded last-day frame. A left overlay joins it to the
     * earlier days.
     */
    private fun setLastDayOfTheMonthRangeLayout(holder: DateViewHolder) {
        holder.mainCellFrame?.also {
            it.visible()
            it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_range_last_day)
        }
        holder.overlayBackgroundLeft?.visible()
        holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
        holder.captionText?.also {
            // The caption colour is set even when it is gone, so it is correct if a later step
            // shows it again.
            if (mustShowCaption()) it.visible() else it.gone()
            it.setTextColor(ResourcesCompat.getColor(it.context.resources, R.color.why_not_primary, null))
        }
    }

    /**
     * Opens a range on the first of the month with a rounded first-day frame. A right overlay
     * joins it to the following days.
     */
    private fun setFirstDayOfTheMonthRangeLayout(holder: DateViewHolder) {
        holder.mainCellFrame?.also {
            it.visible()
            it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_range_first_day)
        }
        holder.overlayBackgroundRight?.visible()
        holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.why_not_primary, null))
        if (mustShowCaption()) {
            holder.captionText?.apply {
                visible()
                setTextColor(ResourcesCompat.getColor(this.context.resources, R.color.why_not_primary, null))
            }
        }
    }

    /**
     * Only acts in caption mode. The check-out-only day looks available and gets its own frame
     * listener that sets the range, even though it may have no caption data.
     */
    private fun setFirstUnAvailableDateLayout(
            holder: DateViewHolder,
            dateFound: Date
    ) {
        if (mustShowCaption()) {
            holder.mainCellFrame?.also {
                it.background = ContextCompat.getDrawable(it.context, R.drawable.calendar_rectangle_available_day)

                it.isEnabled = true
                // setOnClickListener also makes the frame clickable. The reset at the start of
                // each bind removes this listener again when the holder shows another date.
                it.setOnClickListener {
                    DateRangeHolder.setRange(dateFound)
                    internalCallback.onRefreshRequested()
                    dateViewAdapterProperties.calendarViewCallback?.didSelectRange(DateRangeHolder.startDate, DateRangeHolder.endDate, DateRangeHolder.reset)
                }
            }
            holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dark_purple, null))

            holder.captionText?.also {
                it.invisible()
                it.setTextColor(ResourcesCompat.getColor(it.context.resources, R.color.enabled_day_text_color, null))
            }
        }
    }

    /**
     * Default style for a date outside the selection. In caption mode a date with caption data
     * looks available, and one without data shows the empty price and is greyed out.
     */
    private fun setOverallDateLayout(
            holder: DateViewHolder,
            targetDate: Date,
            showCaption: Boolean
    ) {
        if (mustShowCaption()) {
            // Falls back to the disabled layout when there is no caption data or no caption view
            DateRangeHolder.getCaptionData(targetDate)?.let {
                holder.mainCellFrame?.also { mainFrame ->
                    mainFrame.background = ContextCompat.getDrawable(mainFrame.context, R.drawable.calendar_rectangle_available_day)
                    mainFrame.isEnabled = true
                }
                holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dark_purple, null))
                holder.captionText?.also { caption ->
                    if (showCaption) caption.visible() else caption.invisible()
                    caption.setTextColor(ResourcesCompat.getColor(caption.context.resources, R.color.enabled_day_text_color, null))
                }
            } ?: run {
                holder.captionText?.also {
                    it.text = CurrencyFormatter.retrieveEmptyFormat()
                    it.visible()
                }
                setDisabledLayout(holder)
            }
        } else if (targetDate.isBeforeToday()) {
            setDisabledLayout(holder)
        } else holder.dayText?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.enabled_day_text_color, null))
    }
}
