package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.views.fragments.CalendarModuleFragment

internal class CalendarModuleFragmentInitialReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "calendarModuleFragment",
    "getCalendarModuleFragment()Lnl/ralrilix/app/views/fragments/CalendarModuleFragment;", 0
) {
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).calendarModuleFragment
    }

    /**
     * Unlike the view-model references, this cast is nullable, so null can be written to clear
     * calendarModuleFragment.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).calendarModuleFragment = value as CalendarModuleFragment?
    }
}
