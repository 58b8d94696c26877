/*
 * Fetches the menu groups shown on the contact screen and hands them to an optional
 * RepositoryCallback. The request goes through apiCall, and both outcomes end in the callback's
 * onResponse. A successful reply passes its body on, while a failed request passes a new
 * MenuGroupResource carrying the ErrorResponse.
 */
package nl.ralrilix.app.views.navigator.contact

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.menugroup.MenuGroupResource
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object ContactRepository : Base(), FunctionList {

    fun getMenuItems(callback: RepositoryCallback<MenuGroupResource>?) {
        apiCall.getMenuItems(object : ApiCallback<MenuGroupResource> {
            override fun onResponse(response: Response<MenuGroupResource>) {
                // A successful reply with a null body never reaches the callback, so the caller
                // gets no answer at all.
                response.body()?.let { callback?.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                callback?.let {
                    // Hand the error back inside an empty resource instance
                    val resourceClass = MenuGroupResource::class
                    // createInstance needs a constructor with no required parameters. The cast
                    // assumes MenuGroupResource extends BaseResource, so that errorResponse can be
                    // set on the instance.
                    val resource = MenuGroupResource::class.createInstance() as BaseResource
                    resource.errorResponse = error
                    // If MenuGroupResource extended neither base type, a fresh instance without
                    // the error would be used. Otherwise, the instance carrying the error is
                    // returned.
                    val result = if (!resourceClass.isSubclassOf(BaseResource::class) &&
                        !resourceClass.isSubclassOf(BaseModelResource::class)
                    ) {
                        MenuGroupResource::class.createInstance()
                    } else {
                        resource as MenuGroupResource
                    }
                    // Failures reach the same onResponse as successes, so callers can tell them
                    // apart only by the errorResponse set above.
                    it.onResponse(result)
                }
            }
        })
    }
}
