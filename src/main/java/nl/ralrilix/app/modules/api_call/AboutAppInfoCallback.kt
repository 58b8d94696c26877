/*
 * Adapts Retrofit's Callback for the about-app info request onto the app's ApiCallback, so callers
 * receive both replies and failures through that one interface.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.models.about.app.AboutAppInfoResource
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutAppInfoCallback(private val callback: ApiCallback<AboutAppInfoResource>): Callback<AboutAppInfoResource> {

    override fun onResponse(
        call: Call<AboutAppInfoResource>,
        response: Response<AboutAppInfoResource>
    ) {
        // Retrofit calls onResponse for every HTTP reply, error statuses included, so status
        // handling is left to handleResponseWithError with the wrapped callback.
        response.handleResponseWithError(callback)
    }

    override fun onFailure(call: Call<AboutAppInfoResource>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
