/*
 * Adapts the analytics endpoints of the apiCall inherited from Base to RepositoryCallback.
 * getAnalyticsPayload forwards a body, error-body text or error message; processAnalyticsPayload
 * passes a null callback, so its outcome is never reported.
 */
package nl.ralrilix.app.modules.repositories

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.analytics.AnalyticsPayloadResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object AnalyticsRepository :
    Base() {

    //region [GetAnalyticsPayload] Get analyticsPayload
    fun getAnalyticsPayload(callback: RepositoryCallback<AnalyticsPayloadResponse>) {

        apiCall.getAnalyticsPayload(
            object : ApiCallback<AnalyticsPayloadResponse> {
                override fun onResponse(response: Response<AnalyticsPayloadResponse>) {
                    response.body()?.let { callback.onResponse(it) }
                    // When a response has neither a body nor an error body, the callback is never
                    // invoked.
                    response.errorBody()?.string()?.let { callback.onFailure(it) }
                }

                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                    // A throwable with a null message also leaves the callback uncalled.
                    error.message?.let {
                        callback.onFailure(it)
                    }
                }
            }
        )
    }

    fun processAnalyticsPayload(id: String) {
        apiCall.processAnalyticsPayload(id, null)
    }
}
