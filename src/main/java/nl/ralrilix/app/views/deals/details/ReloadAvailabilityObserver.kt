package nl.ralrilix.app.views.deals.details

import androidx.lifecycle.Observer

import nl.ralrilix.app.extensions.isDateAvailable
import nl.ralrilix.app.models.availability.DealAvailabilityResponse

internal class ReloadAvailabilityObserver(private val activity: DealDetailsActivity,
                                             private val rooms: Int?,
                                             private val completionHandler: (() -> Unit)?) :
    Observer<DealAvailabilityResponse> {
    override fun onChanged(response: DealAvailabilityResponse) {
        // Hidden first, so every outcome below leaves no loading indicator.
        activity.hideLoading()
        // A failed reload shows its error and leaves the availability, dates and calendar as they are.
        if (response.requestFailed) return activity.handleErrorResponse(response)

        // Months added by show more join the availability a later tap reloads the calendar with.
        // Otherwise the response is kept for the arrangement only while one is selected, and the
        // earlier value stays.
        if (activity.mustReloadAvailability) {
            (activity.selectedArrangementAvailability ?: activity.initialAvailabilityData)?.data?.addAll(response.data)
        } else if (activity.selectedArrangement != null) {
            activity.selectedArrangementAvailability = response
        }
        if (response.data.isDateAvailable(activity.reservationStartDate)) {
            activity.setDateRangeIfPossible(activity.reservationStartDate, rooms)
        } else {
            activity.resetDateRange()
        }

        // reloadData reads mustReloadAvailability before it is cleared, so this order matters.
        activity.calendarModuleFragment!!.reloadData(activity.mustReloadAvailability, response.data)
        activity.mustReloadAvailability = false
        // Runs last, after the calendar has been refreshed. A null handler means there is no
        // follow-up.
        completionHandler?.invoke()
    }
}
