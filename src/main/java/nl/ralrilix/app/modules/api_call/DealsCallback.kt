/*
 * Relays a deals-list request's outcome to an ApiCallback of DealsResponse, with replies and
 * thrown errors each sent to their shared handler.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealsCallback(private val callback: ApiCallback<DealsResponse>): Callback<DealsResponse> {

    override fun onResponse(call: Call<DealsResponse>, response: Response<DealsResponse>) {
        // Any HTTP status lands here. Whether the caller sees success or an error depends on
        // handleResponseWithError.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<DealsResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
