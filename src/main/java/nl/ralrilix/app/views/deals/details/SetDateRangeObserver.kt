/*
 * Handles availability for a chosen date range, and it needs calendarModuleFragment to be already
 * built. When the reserved end date is available, it marks the range in the calendar and shows its
 * text; otherwise it clears the range. A failed request only hides loading.
 */
package nl.ralrilix.app.views.deals.details

import android.view.View
import androidx.lifecycle.Observer

import nl.ralrilix.app.R
import nl.ralrilix.app.extensions.isDateAvailable
import nl.ralrilix.app.models.availability.DealAvailabilityResponse

internal class SetDateRangeObserver(private val activity: DealDetailsActivity) :
    Observer<DealAvailabilityResponse> {
    override fun onChanged(response: DealAvailabilityResponse) {
        activity.hideLoading()
        if (!response.requestFailed) {
            // With no end date, only the date list is set and the calendar is attached.
            if (activity.reservationEndDate != null) {
                if (response.data.isDateAvailable(activity.reservationEndDate)) {
                    activity.calendarModuleFragment!!.setDateRange(activity.reservationStartDate, activity.reservationEndDate)
                    activity.updateSelectedDateView(activity.textFormatter.formatToBookNowRangeText(activity.reservationStartDate, activity.reservationEndDate), View.VISIBLE)
                } else {
                    activity.resetDateRange()
                }

            }
            // The list comes from the initial availability, not from this response, and it is
            // skipped when that is null.
            activity.initialAvailabilityData?.let { activity.calendarModuleFragment!!.setDateList(it.data) }
            activity.supportFragmentManager.beginTransaction().apply {
                replace(R.id.calendar_section, activity.calendarModuleFragment!!)
                commit()
            }
        }
    }
}
