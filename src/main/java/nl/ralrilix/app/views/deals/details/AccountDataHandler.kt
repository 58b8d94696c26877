/*
 * Second step after a cart is created: it receives the account result, hides the loading
 * indicator, and either opens booking account info or sends the failure to error handling.
 */
package nl.ralrilix.app.views.deals.details

import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.cart.CartResponse

internal class AccountDataHandler(val cartResponseHandler: CartResponseHandler, val createCartResponse: CartResponse) :
    (AccountData) -> Unit {
    override fun invoke(accountData: AccountData) {
        cartResponseHandler.activity.hideLoading()
        if (!accountData.requestFailed) {
            // Pairs the cart with the account, so the next screen gets both results.
            cartResponseHandler.activity.launchBookingAccountInfo(AccountInfoData(createCartResponse, accountData))
        } else {
            cartResponseHandler.activity.handleErrorResponse(accountData)
        }
    }
}
