package nl.ralrilix.calendarlibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Date
import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.calendarlibrary.extensions.toEuro
import nl.ralrilix.calendarlibrary.interfaces.AdapterInternalCallback
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.models.Price
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder
import nl.ralrilix.calendarlibrary.views.CalendarViewListItemViewHolder

/**
 * Range, caption and availability state set here is stored in DateRangeHolder, not in this
 * adapter, so every instance reads and writes the same values.
 */
class CalendarViewMainAdapter : BaseRecyclerViewAdapter<CalendarViewListItemViewHolder>(),
    AdapterInternalCallback {

    /** the data list that will be used */
    private val dataList: ArrayList<CalendarData> = arrayListOf()

    /**
     * Setting the calendar caption that has be added above the calendar data.
     *
     * @param data HashMap, with the keys as Caption text and the value as a prize
     * @return this CalendarViewMainAdapter
     * */
    fun setCaptionData(data: HashMap<String, Int>, isUpdateTask: Boolean = false): CalendarViewMainAdapter {
        // Map values are in cents and become euros through toEuro, e.g. 1250 becomes 12.5.
        // Captions follow the HashMap's iteration order, which is not the insertion order.
        val newData = arrayListOf<Price>()

        data.forEach { item ->
            val caption = item.key
            val prize = item.value.toEuro()

            newData.add(
                Price(
                    caption,
                    prize
                )
            )
        }

        when {
            // isUpdateTask only chooses which DateRangeHolder method receives the new list.
            isUpdateTask -> DateRangeHolder.updateCaptionData(newData)
            else -> DateRangeHolder.setCaptionData(newData)
        }

        // Returning this lets the setters be chained.
        return this
    }

    /**
     * Setting the selected locale
     *
     * @param selectedLocale String
     * @return this CalendarViewMainAdapter
     * */
    fun setLocale(selectedLocale: String): CalendarViewMainAdapter {
        localeHandler.setLocale(selectedLocale)

        return this
    }

    /**
     * Setting the selected start range
     *
     * @param startDate Date
     * @return this CalendarViewMainAdapter
     * */
    fun setSelectedStartRange(startDate: Date?): CalendarViewMainAdapter {
        // This and setStartDateRange write the same holder value. Only this one accepts null,
        // which clears the start date.
        DateRangeHolder.startDate = startDate

        return this
    }

    /**
     * Setting the selected end range
     *
     * @param endDate Date
     * @return this CalendarViewMainAdapter
     * */
    fun setSelectedEndRange(endDate: Date?): CalendarViewMainAdapter {
        // Same holder value as setEndDateRange. Passing null clears the end date.
        DateRangeHolder.endDate = endDate

        return this
    }

    /**
     * Setting the start date range
     *
     * @param startDateRange Date
     * @return this CalendarViewMainAdapter
     * */
    fun setStartDateRange(startDateRange: Date): CalendarViewMainAdapter {
        DateRangeHolder.startDate = startDateRange

        return this
    }

    /**
     * Setting the end date range
     *
     * @param endDateRange Date
     * @return this CalendarViewMainAdapter
     * */
    fun setEndDateRange(endDateRange: Date): CalendarViewMainAdapter {
        DateRangeHolder.endDate = endDateRange

        return this
    }

    /**
     * Setting the availability list list
     *
     * @param list List of Strings
     * @return this CalendarViewMainAdapter
     * */
    fun setAvailabilityList(list: ArrayList<String>?): CalendarViewMainAdapter {
        // append to the availability list so more can be added over several calls
        list?.let { DateRangeHolder.availabilityList.addAll(it) }

        // A null list changes nothing. Repeated calls keep appending, so the same date can end up
        // in the list twice.
        return this
    }

    /**
     * Updating the availability list list
     *
     * @param list List of Strings
     * @return this CalendarViewMainAdapter
     * */
    fun updateAvailabilityList(list: ArrayList<String>?): CalendarViewMainAdapter {
        // clear the current availability list so we can just add a new one
        list?.let {
            // Clearing happens only for a non-null list, so passing null keeps the current
            // availability.
            DateRangeHolder.availabilityList.clear()
            DateRangeHolder.availabilityList.addAll(it)
        }

        return this
    }

    /**
     * Set if the caption data should be shown.
     *
     * @param show boolean
     * @return this CalendarViewMainAdapter
     * */
    fun showCaption(show: Boolean): CalendarViewMainAdapter {
        DateRangeHolder.mustShowCaption = show

        return this
    }

    /**
     * Adding the last available option date.
     *
     * @param date Date
     * @return this CalendarViewMainAdapter
     * */
    fun setLastAvailableOption(date: Date?): CalendarViewMainAdapter {
        DateRangeHolder.lastAvailableOptionDate = date

        return this
    }

    /**
     * Removing the start & endDate from the calendar.
     * */
    fun clearRange() {
        // Both ends are cleared before the refresh so no cell is rebound with only half a range.
        DateRangeHolder.startDate = null
        DateRangeHolder.endDate = null

        // Every cell may show range highlighting, so the whole list is rebound.
        notifyDataSetChanged()
    }

    /**
     * Clearing the caption list
     * */
    fun clearCaptionList() {
        // No notify call here, so visible cells keep their captions until they are bound again.
        DateRangeHolder.clearCaptionData()
    }

    /**
     * Setting up the view for every item that is available in the data list.
     *
     * @param holder a CalendarListItemViewHolder
     * @param position Integer of the position
     * */
    override fun onBindViewHolder(holder: CalendarViewListItemViewHolder, position: Int) {
        val calendarData = dataList[position]

        // The item gets this adapter before binding, so the cell can reach the shared state and
        // request refreshes.
        holder.bind(calendarData.setParentAdapter(this))
    }

    /**
     * Inflate the calendar cell view
     *
     * @param parent parent viewGroup
     * @param viewType Integer
     *
     * @return the inflated and updated CalendarListItemViewHolder
     * */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CalendarViewListItemViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_view_cell, parent, false)

        return CalendarViewListItemViewHolder(view, this)
    }

    /**
     * Returning the size of the data list
     *
     * @return data list size
     * */
    override fun getItemCount(): Int {
        // An empty list shows no cells, even when a range is still set in DateRangeHolder.
        return dataList.size
    }

    /**
     * Attaching the data to the data list
     *
     * @param dataList the data that should be added to the holder
     * */
    fun loadData(dataList: ArrayList<CalendarData>) {
        // clear the current list because we will load in completely new data
        this.dataList.clear()

        // Add the data
        this.dataList.addAll(dataList)

        // finding that last month in the list
        DateRangeHolder.updateAndFindLastMonthFor(dataList)

        // Notify changes
        notifyDataSetChanged()
    }

    /**
     * Attaching the data to the data list and updates its views
     *
     * @param dataList the data that should be added to the holder
     * */
    fun updateData(dataList: ArrayList<CalendarData>) {
        // adding item by item
        for (item: CalendarData in dataList) {
            // Duplicates are found through CalendarData equality. Existing items keep their
            // position and only unseen items are appended.
            if (this.dataList.contains(item).not()) {
                this.dataList.add(item)
            }
        }

        // Notify changes
        notifyDataSetChanged()
    }

    /**
     * Clearing the whole calendar and all his data
     * */
    fun clearCalendar() {
        // Only the item list is emptied. The range, captions and availability stay in
        // DateRangeHolder.
        dataList.clear()

        // Notify changes
        notifyDataSetChanged()
    }

    /**
     * Called when a request to refresh the adapter is needed
     *
     * */
    override fun onRefreshRequested() {
        notifyDataSetChanged()
    }
}
