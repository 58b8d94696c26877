/*
 * String values a cart's state can take, held as constants in the companion of an annotation
 * class.
 */
package nl.ralrilix.app.models.cart

annotation class CartState {

    companion object {
        const val COMPLETE = "complete"
        const val OPEN = "open"
        const val PAYMENT_PENDING = "payment_pending"
        const val NEED_ACCOUNT_DATA = "need_account_data"
        const val CANCELLED = "cancelled"
    }

}
