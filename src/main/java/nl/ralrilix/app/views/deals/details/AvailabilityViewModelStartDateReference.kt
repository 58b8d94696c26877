package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.modules.view_models.AvailabilityViewModel

internal class AvailabilityViewModelStartDateReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "availabilityViewModel",
    "getAvailabilityViewModel()Lnl/ralrilix/app/modules/view_models/AvailabilityViewModel;", 0
) {
    /**
     * Reads and writes availabilityViewModel on the DealDetailsActivity passed to the constructor.
     */
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).availabilityViewModel
    }

    /**
     * The cast is non-null, so assigning null or another type throws instead of clearing the
     * field.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).availabilityViewModel = value as AvailabilityViewModel
    }
}
