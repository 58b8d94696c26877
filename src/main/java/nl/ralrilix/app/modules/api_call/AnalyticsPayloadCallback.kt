/*
 * Forwards the outcome of an analytics payload request to an ApiCallback. Replies go through
 * handleResponseWithError and thrown errors go through handleRequestFailure, both with the same
 * wrapped callback.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.analytics.AnalyticsPayloadResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnalyticsPayloadCallback(private val callback: ApiCallback<AnalyticsPayloadResponse>): Callback<AnalyticsPayloadResponse> {

    override fun onResponse(call: Call<AnalyticsPayloadResponse>, response: Response<AnalyticsPayloadResponse>) {
        // The whole response is passed on, so the shared handler can read the status code, the
        // headers and the body.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<AnalyticsPayloadResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
