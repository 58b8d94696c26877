/*
 * Exposes account fetch and update results to the UI by wrapping each AccountRepository callback
 * in a LiveData created for that one call.
 */
package nl.ralrilix.app.views.booking.account_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.account.AccountRequest
import nl.ralrilix.app.models.account.AccountResource

class BookingAccountInfoViewModel : ViewModel() {

    /**
     * Errors reach this LiveData too, as an AccountResource with errorResponse set, so observers
     * must check that field to tell a failure from a loaded account.
     */
    fun getAccount(accountId: String): LiveData<AccountResource> {
        val liveData = MutableLiveData<AccountResource>()
        AccountRepository.getAccount(accountId, object : RepositoryCallback<AccountResource> {
            override fun onResponse(data: AccountResource) {
                super.onResponse(data)
                // Each reply goes to the LiveData of its own call.
                liveData.value = data
            }
        })
        return liveData
    }

    fun patchAccount(accountId: String, accountRequest: AccountRequest): LiveData<AccountResource> {
        val liveData = MutableLiveData<AccountResource>()
        AccountRepository.patchAccount(accountId, accountRequest, object : RepositoryCallback<AccountResource> {
            override fun onResponse(data: AccountResource) {
                super.onResponse(data)
                // Assigning value is setValue, which must run on the main thread.
                liveData.value = data
            }
        })
        return liveData
    }

}
