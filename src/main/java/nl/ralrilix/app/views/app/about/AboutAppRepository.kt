/*
 * A singleton that fetches about-app info through the inherited apiCall and forwards the outcome
 * to a RepositoryCallback. A successful response with a body is passed on directly. A failure is
 * turned into a newly created AboutAppInfoResource that carries the ErrorResponse, so callers
 * handle success and error through the same onResponse method.
 */
package nl.ralrilix.app.views.app.about

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.about.app.AboutAppInfoResource
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object AboutAppRepository : Base(), FunctionList {

    // MARK: - Public methods
    fun getAboutAppInfo(callback: RepositoryCallback<AboutAppInfoResource>?) {
        apiCall.getAboutAppInfo(object : ApiCallback<AboutAppInfoResource> {
            override fun onResponse(response: Response<AboutAppInfoResource>) {
                // A response with no body returns here without calling the callback, so the caller
                // is never told.
                val aboutDataResponse = response.body() ?: return
                callback?.onResponse(aboutDataResponse)
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                if (callback != null) {
                    val resourceClass = AboutAppInfoResource::class
                    // Build an empty resource that carries the error
                    val errorResource = AboutAppInfoResource::class.createInstance() as BaseResource
                    errorResource.errorResponse = error
                    // A class that extends neither base type gets a bare new instance with no
                    // error attached; otherwise the instance carrying the error is returned.
                    val resource = if (!resourceClass.isSubclassOf(BaseResource::class) &&
                        !resourceClass.isSubclassOf(BaseModelResource::class)
                    ) {
                        AboutAppInfoResource::class.createInstance()
                    } else {
                        errorResource as AboutAppInfoResource
                    }
                    callback.onResponse(resource)
                }
            }
        })
    }
}
