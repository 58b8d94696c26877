/*
 * Pairs a cart response with account data; either one may be null.
 */
package nl.ralrilix.app.models.account

import nl.ralrilix.app.models.cart.CartResponse

data class AccountInfoData(
    val createCartResponse: CartResponse?,
    val accountData: AccountData?
)
