/*
 * Bridges Retrofit's Callback for an AccountResource request to the app's ApiCallback by passing
 * each reply or failure to the shared extension handlers.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.account.AccountResource
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountCallback(private val callback: ApiCallback<AccountResource>): Callback<AccountResource> {

    override fun onResponse(call: Call<AccountResource>, response: Response<AccountResource>) {
        response.handleResponseWithError(callback)
    }

    /**
     * Network errors, and exceptions thrown while building the request or reading the reply,
     * arrive here rather than in onResponse.
     */
    override fun onFailure(call: Call<AccountResource>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
