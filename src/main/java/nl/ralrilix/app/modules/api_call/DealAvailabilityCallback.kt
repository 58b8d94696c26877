/*
 * Passes a deal availability request's outcome from Retrofit to an ApiCallback of
 * DealAvailabilityResponse. The constructor also takes the AvailabilityRequest, which is held as a
 * private field.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.availability.AvailabilityRequest
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealAvailabilityCallback(private val request: AvailabilityRequest, private val callback: ApiCallback<DealAvailabilityResponse>): Callback<DealAvailabilityResponse> {

    override fun onResponse(call: Call<DealAvailabilityResponse>, response: Response<DealAvailabilityResponse>) {
        // The reply goes through the shared handler with only the callback, and no request data is
        // passed along.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<DealAvailabilityResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
