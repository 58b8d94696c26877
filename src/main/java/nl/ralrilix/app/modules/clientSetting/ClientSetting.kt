/*
 * Keeps an in-memory copy of the client settings and syncs it with the server through asynchronous
 * callbacks. get replaces the cached copy wholesale, while set swaps in the single patched entry
 * and notifies data listeners. A successful response without a body invokes neither caller lambda.
 */
package nl.ralrilix.app.modules.clientSetting

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.models.client.settings.ClientSettingPatchResponse
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.client.settings.ClientSettingResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.enums.MightBeABugType
import nl.ralrilix.app.modules.api_call.modules.main.MainModule
import nl.ralrilix.app.modules.data.DataStateChangeListener

import retrofit2.Response

object ClientSetting : FunctionList {

    /**
     * Stays empty until get or set succeeds, so isSetToUseCurrentLocation returns false before
     * then.
     */
    var currentClientSettings: ClientSettingResponse = ClientSettingResponse()
        private set

    private val CurrentLocationSetting = "device:location"

    val currentLocationSetting: String get() = CurrentLocationSetting

    /**
     * Only the first entry counts: a searchID of "device:location" there gives true, an empty list
     * gives false.
     */
    fun isSetToUseCurrentLocation() =
        currentClientSettings.data.isNotEmpty() && currentClientSettings.data[0].attributes.searchID == CurrentLocationSetting

    fun set(clientSettingRequest: ClientSettingRequest, succeed: (Boolean, ClientSettingPatchResponse?) -> Unit): Unit {
        apiCall.setClientSettings(clientSettingRequest, object : ApiCallback<ClientSettingPatchResponse> {
            override fun onResponse(response: Response<ClientSettingPatchResponse>) {
                response.body()?.let {
                    // Clearing first leaves exactly one entry, the one read at index 0 above.
                    currentClientSettings.data.clear()
                    currentClientSettings.data.add(it.data)
                    DataStateChangeListener.updateData()

                    succeed(true, null)
                }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // The error travels in a fresh response beside false, and the cache stays
                // untouched.
                succeed(false, ClientSettingPatchResponse().apply { errorResponse = error })
            }
        })
    }

    fun get(response: (ClientSettingResponse) -> Unit): Unit {
        apiCall.getClientSettings(object : ApiCallback<ClientSettingResponse> {
            override fun onResponse(httpResponse: Response<ClientSettingResponse>) {
                httpResponse.body()?.let {
                    currentClientSettings = it

                    response(it)
                }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)

                // The link keeps a literal {id} placeholder rather than a real identifier.
                logMightBeABug(MightBeABug().setType(MightBeABugType.EXCEPTION)
                        .setLink(MainModule.endpoint + "/client-settings/{id}"))

                // Failure reuses the success lambda, so callers must check errorResponse on this
                // otherwise empty response.
                response(ClientSettingResponse().apply { errorResponse = error })
            }
        })
    }
}
