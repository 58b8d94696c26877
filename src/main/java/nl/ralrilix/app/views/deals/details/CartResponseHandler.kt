/*
 * On a successful cart, it asks the activity for the account with an AccountDataHandler that holds
 * this handler and the cart. A failed cart goes to error handling.
 */
package nl.ralrilix.app.views.deals.details

import nl.ralrilix.app.models.cart.CartResponse

internal class CartResponseHandler(val activity: DealDetailsActivity) : (CartResponse) -> Unit {
    override fun invoke(createCartResponse: CartResponse) {
        if (!createCartResponse.requestFailed) {
            activity.getAccount(AccountDataHandler( this, createCartResponse))
        } else {
            activity.handleErrorResponse(createCartResponse)
        }
    }
}
