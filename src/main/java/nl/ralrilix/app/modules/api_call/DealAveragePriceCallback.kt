/*
 * Relays the average-price reply for a deal to an ApiCallback of AveragePriceResponse. The
 * constructor takes a deal id and an AveragePriceRequest, both kept as private fields.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.price.AveragePriceRequest
import nl.ralrilix.app.models.price.AveragePriceResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealAveragePriceCallback(private val dealId: String, private val priceAverageRequest: AveragePriceRequest, private val callback: ApiCallback<AveragePriceResponse>): Callback<AveragePriceResponse> {

    override fun onResponse(call: Call<AveragePriceResponse>, response: Response<AveragePriceResponse>) {
        // Only the response and the callback reach the shared handler, so the deal id and the
        // request object play no part in how the reply is handled.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<AveragePriceResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
