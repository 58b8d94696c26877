/*
 * Relays a single-cart request's reply or failure from Retrofit to an ApiCallback of CartResponse
 * through the shared extension handlers.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartCallback(private val callback: ApiCallback<CartResponse>): Callback<CartResponse> {

    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
        response.handleResponseWithError(callback)
    }

    /**
     * Only thrown errors reach this method, and they go to handleRequestFailure with the same
     * callback.
     */
    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
