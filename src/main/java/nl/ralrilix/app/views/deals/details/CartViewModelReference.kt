package nl.ralrilix.app.views.deals.details

import kotlin.jvm.internal.MutablePropertyReference0Impl

import nl.ralrilix.app.modules.view_models.CartViewModel

// property reference: createCart()
internal class CartViewModelReference(activity: DealDetailsActivity) : MutablePropertyReference0Impl(
    activity, DealDetailsActivity::class.java, "cartViewModel",
    "getCartViewModel()Lnl/ralrilix/app/modules/view_models/CartViewModel;", 0
) {
    /**
     * Reads availabilityViewModel from the receiver, which is always the DealDetailsActivity given
     * to the constructor.
     */
    override fun get(): Any? {
        return (this.receiver as DealDetailsActivity).cartViewModel
    }

    /**
     * The cast is non-null, so writing null or a non-CartViewModel value throws instead of storing
     * it.
     */
    override fun set(value: kotlin.Any?) {
        (this.receiver as DealDetailsActivity).cartViewModel = value as CartViewModel
    }
}
