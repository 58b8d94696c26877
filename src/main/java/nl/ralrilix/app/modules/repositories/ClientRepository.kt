package nl.ralrilix.app.modules.repositories

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.client.settings.ClientPostResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback

import retrofit2.Response

/**
 * Follows the same forwarding pattern as the cart repository. Only a parsed body or a request
 * error, including a request that got no answer, reaches the callback.
 */
object ClientRepository : Base() {
    fun createClient(callback: RepositoryCallback<ClientPostResponse>) {
        apiCall.createClient(object : ApiCallback<ClientPostResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                // A request that got no answer reaches the caller as a request error.
                onRequestFailed(ErrorResponse().apply { requestError = error.toString() })
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<ClientPostResponse>) {
                val body = response.body()
                body?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = ClientPostResponse::class
                // createInstance throws unless ClientPostResponse has a no-argument constructor,
                // and the cast throws unless it extends BaseResource. Past that point the else
                // branch below is always taken, so the callback receives the instance carrying
                // errorResponse.
                val resource = ClientPostResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    ClientPostResponse::class.createInstance()
                } else {
                    resource as ClientPostResponse
                }
                callback.onResponse(emptyResponse)
            }
        })
    }
}
