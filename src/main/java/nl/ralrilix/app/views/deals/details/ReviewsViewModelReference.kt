package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.view_modules.deals.details.ReviewsViewModel

internal class ReviewsViewModelReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "reviewsViewModel",
    "getReviewsViewModel()Lnl/ralrilix/app/view_modules/deals/details/ReviewsViewModel;", 0
) {
    /**
     * Another binding to the same reviewsViewModel. The receiver is the DealDetailsActivity passed
     * in.
     */
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).reviewsViewModel
    }

    /**
     * The cast is non-null, so null or another type throws instead of being stored.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).reviewsViewModel = value as ReviewsViewModel
    }
}

/**
 * Returns a bound property reference, so each read gets the activity's current value.
 */
internal fun reviewsViewModelReference(activity: DealDetailsActivity) = activity::reviewsViewModel
