/*
 * Passes the outcome of a client-settings request from Retrofit to an ApiCallback of
 * ClientSettingResponse through the shared handlers.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClientSettingsCallback(private val callback: ApiCallback<ClientSettingResponse>): Callback<ClientSettingResponse> {

    override fun onResponse(call: Call<ClientSettingResponse>, response: Response<ClientSettingResponse>) {
        // Every HTTP status goes through handleResponseWithError here, and there is no extra check
        // or logging for this request.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<ClientSettingResponse>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
