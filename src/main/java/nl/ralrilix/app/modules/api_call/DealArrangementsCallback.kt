/*
 * Relays the arrangements returned for a deal to an ApiCallback of ArrangementResponse, sending
 * replies and thrown errors to the shared handlers.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealArrangementsCallback(private val callback: ApiCallback<ArrangementResponse>): Callback<ArrangementResponse> {

    override fun onResponse(call: Call<ArrangementResponse>, response: Response<ArrangementResponse>) {
        response.handleResponseWithError(callback)
    }

    /**
     * Connection problems and conversion exceptions end here and go to handleRequestFailure with
     * the same callback.
     */
    override fun onFailure(call: Call<ArrangementResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
