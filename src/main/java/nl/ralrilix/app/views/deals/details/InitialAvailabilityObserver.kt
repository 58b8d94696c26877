/*
 * Handles the first availability response for the deal. It stores the response on the activity,
 * marks availability as observed and, only while no calendar exists yet, builds the calendar
 * fragment from the availability options. If the reserved start date is available, it tries to
 * apply the date range with the given room count. Otherwise it clears the range and shows the
 * calendar with the returned dates.
 */
package nl.ralrilix.app.views.deals.details

import androidx.lifecycle.Observer

import nl.ralrilix.app.R
import nl.ralrilix.app.extensions.isDateAvailable
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.models.availabiltiy.AvailabilityOptions
import nl.ralrilix.app.views.fragments.CalendarModuleFragment

internal class InitialAvailabilityObserver(private val availabilityOptions: AvailabilityOptions,
                                              private val activity: DealDetailsActivity,
                                              private val rooms: Int?) :
    Observer<DealAvailabilityResponse> {
    override fun onChanged(response: DealAvailabilityResponse) {
        activity.initialAvailabilityData = response
        activity.isObservingForAvailability = true
        // Once the calendar exists, later responses only refresh the stored data and the observing
        // flag.
        if (activity.calendarModuleFragment == null) {
            //Add calendar fragment to view
            activity.calendarModuleFragment = CalendarModuleFragment()
                .showCaption(true)
                .setLoadMoreMonth(availabilityOptions.amountLoadMoreMonths)
                .setInitialMonth(availabilityOptions.amountInitialMonths)
                .setMonthFirst(availabilityOptions.first)
                .setMonthLast(availabilityOptions.last)
                .setDealData(DealDetailsActivity.dealDetailData)
                .setCallback(activity)


            if (!response.requestFailed) {
                if (response.data.isDateAvailable(activity.reservationStartDate)) {
                    activity.setDateRangeIfPossible(activity.reservationStartDate, rooms)
                } else {
                    activity.resetDateRange()
                    // The new fragment is not attached until this transaction, so its date list is
                    // set before replace.
                    activity.calendarModuleFragment!!.setDateList(response.data)
                    activity.supportFragmentManager.beginTransaction().apply {
                        replace(R.id.calendar_section, activity.calendarModuleFragment!!)
                        commit()
                    }
                }
            } else {
                activity.handleErrorResponse(response)
            }
        }
    }
}
