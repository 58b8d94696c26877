/*
 * Forwards the result of posting a new client from Retrofit to an ApiCallback of
 * ClientPostResponse. Replies and failures each go to their shared extension handler.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.client.settings.ClientPostResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateClientCallback(private val callback: ApiCallback<ClientPostResponse>): Callback<ClientPostResponse> {

    override fun onResponse(call: Call<ClientPostResponse>, response: Response<ClientPostResponse>) {
        // Success and error statuses are both handled by handleResponseWithError, so callers learn
        // the outcome from the callback.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<ClientPostResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
