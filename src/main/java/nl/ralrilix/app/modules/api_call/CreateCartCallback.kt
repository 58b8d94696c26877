/*
 * Handles a cart-creation reply exactly as CartCallback does and uses the same CartResponse type.
 * It is the Retrofit callback for the create call.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateCartCallback(private val callback: ApiCallback<CartResponse>): Callback<CartResponse> {

    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
        response.handleResponseWithError(callback)
    }

    /**
     * A create request that never gets a reply is reported only through handleRequestFailure.
     */
    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
