/*
 * Wraps API requests for discover data and turns each outcome into one RepositoryCallback result.
 * Each public method starts one request on apiCall with an anonymous ApiCallback. A successful
 * response passes its parsed body on. A request failure instead builds an empty model of the
 * expected type, attaches the ErrorResponse and passes that on. Throwable and string failures
 * reach only the ApiCallback defaults, so the caller gets nothing on those paths, and the object
 * keeps no state of its own.
 */
package nl.ralrilix.app.view_modules.navigator.discover

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.discover.DiscoverResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.inspiration.InspirationResponse
import nl.ralrilix.app.models.inspiration.InspirationsResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback

import retrofit2.Response

/**
 *  Object class
 *  Repository that contains methods and functions that
 *  request the Discover data from the api
 */

object DiscoverRepository: FunctionList {

    /**
     * The caller must read errorResponse on the delivered model to tell a failed request from a
     * real result, since both arrive through the same callback.onResponse.
     */
    fun getInspirationSearchExamples(urlPath: String, callback: RepositoryCallback<InspirationsResponse> ){
        apiCall.getInspirationSearchExamples(urlPath, object: ApiCallback<InspirationsResponse>{

            override fun onResponse(response: Response<InspirationsResponse>) {
                // When body() is null, as Retrofit returns for unsuccessful responses, the
                // callback is not called at all and the caller receives no result.
                response.body()?.let {
                    callback.onResponse(it)
                }
            }

            // Only the interface default runs here, and it has no reference to callback, so this
            // failure is never reported to the caller.
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            // Like onFailed, the string error is not forwarded to callback.
            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            // super runs first, so any default handling of the ErrorResponse happens before the
            // caller sees the error model.
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // An empty model carrying the error is handed to the callback
                val modelClass = InspirationsResponse::class
                // createInstance needs a constructor with no required parameters; without one, it
                // throws inside this callback and the caller is never called.
                val resource = InspirationsResponse::class.createInstance()
                // Setting errorResponse is what marks this model as a failure; its other fields
                // keep whatever the no-argument constructor gives them.
                resource.errorResponse = error
                // The model extends BaseResource, so this check always holds and the instance
                // carrying the error is the one returned.
                val response = if (modelClass.isSubclassOf(BaseResource::class) || modelClass.isSubclassOf(BaseModelResource::class)) {
                    resource
                } else {
                    // This branch would hand over a fresh instance with no errorResponse, so the
                    // caller could not tell it apart from an empty success.
                    InspirationsResponse::class.createInstance()
                }
                // The error model goes through onResponse, the same path a successful body takes.
                callback.onResponse(response)
            }
        })
    }

    fun getInspirations( callback: RepositoryCallback<InspirationsResponse> ){
        // null is passed as the first argument, where getInspirationSearchExamples passes urlPath;
        // the result handling below matches that method.
        apiCall.getInspirations(null, object : ApiCallback<InspirationsResponse>{
            override fun onResponse(response: Response<InspirationsResponse>) {
                response.body()?.let {
                    callback.onResponse(it)
                }
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // An empty model carrying the error is handed to the callback
                val modelClass = InspirationsResponse::class
                val resource = InspirationsResponse::class.createInstance()
                resource.errorResponse = error
                val response = if (modelClass.isSubclassOf(BaseResource::class) || modelClass.isSubclassOf(BaseModelResource::class)) {
                    resource
                } else {
                    InspirationsResponse::class.createInstance()
                }
                callback.onResponse(response)
            }
        })
    }

    /**
     * inspirationId is forwarded unchanged, and a single InspirationResponse rather than a list is
     * delivered, with null bodies and failures handled as in the methods above.
     */
    fun getInspiration( inspirationId: String, callback: RepositoryCallback<InspirationResponse> ){
        apiCall.getInspiration(inspirationId,object : ApiCallback<InspirationResponse>{
            override fun onResponse(response: Response<InspirationResponse>) {
                response.body()?.let {
                    callback.onResponse(it)
                }
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // An empty model carrying the error is handed to the callback
                val modelClass = InspirationResponse::class
                val resource = InspirationResponse::class.createInstance()
                resource.errorResponse = error
                val response = if (modelClass.isSubclassOf(BaseResource::class) || modelClass.isSubclassOf(BaseModelResource::class)) {
                    resource
                } else {
                    InspirationResponse::class.createInstance()
                }
                callback.onResponse(response)
            }
        })
    }

    /*
    * Function to retrieve the header image of the Discover tab*/
    fun getHeaderImage( callback: RepositoryCallback<DiscoverResponse> ){
        // Only the callback is needed here; the same rules for null bodies, silent Throwable and
        // string failures, and error models apply.
        apiCall.getDiscoverHeaderImage(object: ApiCallback<DiscoverResponse>{
            override fun onResponse(response: Response<DiscoverResponse>) {
                response.body()?.let { discoverResponse ->
                    callback.onResponse(discoverResponse)
                }
            }

            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            // Builds the failure model the same way as the methods above, with DiscoverResponse as
            // the type, so it also needs a constructor with no required parameters.
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // An empty model carrying the error is handed to the callback
                val modelClass = DiscoverResponse::class
                val resource = DiscoverResponse::class.createInstance()
                resource.errorResponse = error
                val response = if (modelClass.isSubclassOf(BaseResource::class) || modelClass.isSubclassOf(BaseModelResource::class)) {
                    resource
                } else {
                    DiscoverResponse::class.createInstance()
                }
                callback.onResponse(response)
            }
        })
    }
}
