/*
 * Relays the reply or failure of a request for several carts to an ApiCallback of CartsResponse,
 * using the same shared handlers as the other callbacks.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.cart.CartsResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartsCallback(private val callback: ApiCallback<CartsResponse>): Callback<CartsResponse> {

    override fun onResponse(call: Call<CartsResponse>, response: Response<CartsResponse>) {
        // Decoding problems with the body surface through Retrofit as failures, so a response that
        // reaches this method has already been converted.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<CartsResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
