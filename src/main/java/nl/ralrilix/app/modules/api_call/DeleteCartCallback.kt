/*
 * Reports the outcome of a cart deletion to an optional ApiCallback. A no-content reply is treated
 * as success and bypasses the shared reply handler.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.cart.DeleteCartResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.components.response.codes.ResponseCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteCartCallback(private val callback: ApiCallback<DeleteCartResponse>?): Callback<DeleteCartResponse> {

    override fun onResponse(call: Call<DeleteCartResponse>, response: Response<DeleteCartResponse>) {
        // Retrofit leaves the body null for a no-content reply. This branch hands the response
        // straight to onResponse, and with a null callback the reply is dropped.
        if (response.code() == ResponseCode.NO_CONTENT) {
            callback?.onResponse(response)
        } else {
            // Every other status, success or error, goes through handleResponseWithError, which
            // here may receive a null callback.
            response.handleResponseWithError(callback)
        }
    }

    override fun onFailure(call: Call<DeleteCartResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
