package nl.ralrilix.app.views.deals.details

/**
 * Returns a bound property reference, so each read gets the activity's current value.
 */
internal fun averagePriceViewModelReference(activity: DealDetailsActivity) = activity::averagePriceViewModel
