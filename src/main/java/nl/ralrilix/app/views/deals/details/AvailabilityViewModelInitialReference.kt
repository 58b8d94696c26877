package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.modules.view_models.AvailabilityViewModel

internal class AvailabilityViewModelInitialReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "availabilityViewModel",
    "getAvailabilityViewModel()Lnl/ralrilix/app/modules/view_models/AvailabilityViewModel;", 0
) {
    /**
     * Same availabilityViewModel binding on the activity. The receiver is the activity passed in.
     */
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).availabilityViewModel
    }

    /**
     * The cast is non-null, so null or another type throws instead of being stored.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).availabilityViewModel = value as AvailabilityViewModel
    }
}
