/*
 * Forwards a deal-detail request's reply or failure from Retrofit to an ApiCallback of
 * DealDetailResponse through the shared extension handlers.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.deal.details.DealDetailResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealDetailsCallback(private val callback: ApiCallback<DealDetailResponse>): Callback<DealDetailResponse> {

    override fun onResponse(call: Call<DealDetailResponse>, response: Response<DealDetailResponse>) {
        response.handleResponseWithError(callback)
    }

    /**
     * Failures reach the caller through handleRequestFailure, so they use the same callback
     * interface as replies.
     */
    override fun onFailure(call: Call<DealDetailResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
