package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.views.booking.account_info.BookingAccountInfoViewModel

/**
 * Exposes the activity's bookingAccountInfoViewModel as a readable and writable property bound to
 * that activity.
 */
internal class BookingAccountInfoViewModelReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "bookingAccountInfoViewModel",
    "getBookingAccountInfoViewModel()Lnl/ralrilix/app/views/booking/account_info/BookingAccountInfoViewModel;", 0
) {
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).bookingAccountInfoViewModel
    }

    /**
     * The cast is non-null, so null or another type throws rather than clearing the field.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).bookingAccountInfoViewModel = value as BookingAccountInfoViewModel
    }
}
