package nl.ralrilix.app.views.deals.details

import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.cart.CartResponse

internal class AccountDataHandler(val outer: CartResponseHandler, val createCartResponse: CartResponse) :
    (AccountData) -> Unit {
    override fun invoke(accountData: AccountData) {
        // Hidden before branching, so both success and failure end with the loading indicator
        // gone.
        outer.activity.hideLoading()
        if (!accountData.requestFailed) {
            outer.activity.launchBookingAccountInfo(AccountInfoData(createCartResponse, accountData))
        } else {
            outer.activity.handleErrorResponse(accountData)
        }
    }
}
