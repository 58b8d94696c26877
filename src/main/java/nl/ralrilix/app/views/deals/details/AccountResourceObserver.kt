package nl.ralrilix.app.views.deals.details

import androidx.lifecycle.Observer

import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.account.AccountResource

internal class AccountResourceObserver(private val callback: (data: AccountData) -> Unit) :
    Observer<AccountResource> {
    /**
     * Only response.data is passed on, carrying the wrapper's error, so the callback can tell a
     * failed request.
     */
    override fun onChanged(response: AccountResource) {
        callback(response.data.apply { errorResponse = response.errorResponse; error = response.error })
    }
}
