/*
 * Keeps the last system settings fetched from the remote server in a process-wide singleton and
 * fetches them through the inherited apiCall. Readers use currentSettings, which falls back to a
 * freshly built default SystemResponse until a successful fetch has stored a payload.
 * retrieveSystemSettingsFromRemoteServer hands the callback either the stored payload or an empty
 * response carrying the error.
 */
package nl.ralrilix.app.modules.repositories

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.system.SystemResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object SystemRepository : Base(){

    private var systemResponse : SystemResponse? = null

    val canEnableDevelopmentMode : Boolean
        get(){
            // Reads through currentSettings, so before any successful fetch this returns the flag
            // from a default SystemResponse.
            return currentSettings.data.attributes.mustEnableDevelopmentMode
        }

    val currentSettings : SystemResponse
        get(){
            // The fallback is not cached, so each read before a fetch builds a new instance.
            return systemResponse ?: SystemResponse()
        }

    fun retrieveSystemSettingsFromRemoteServer(callback : (SystemResponse) -> Unit){
        this.apiCall.getSystemSettings(object : ApiCallback<SystemResponse> {

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response carrying the error; only resource types keep the error attached
                val responseClass = SystemResponse::class
                // createInstance needs SystemResponse to have a no-argument constructor, and the
                // cast needs it to extend BaseResource.
                val resource = SystemResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val response = if (responseClass.isSubclassOf(BaseResource::class)
                    || responseClass.isSubclassOf(BaseModelResource::class)) {
                    resource as SystemResponse
                } else {
                    SystemResponse::class.createInstance()
                }
                callback(response)
            }

            override fun onResponse(response: Response<SystemResponse>) {

                val payload = response.body()
                // When the body is null, nothing is stored and the callback is not called.
                if(payload != null ) {
                    // Stored before the callback runs, so currentSettings already returns this
                    // payload inside the callback.
                    this@SystemRepository.systemResponse = payload
                    callback(payload)
                }
            }
        })
    }

}
