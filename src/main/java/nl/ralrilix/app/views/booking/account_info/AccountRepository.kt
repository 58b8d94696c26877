/*
 * Sends account fetch and update requests through apiCall and reports both outcomes through the
 * single onResponse of a RepositoryCallback. A successful response is forwarded only when its body
 * is non-null. A failed request becomes a newly built AccountResource whose errorResponse holds
 * the ErrorResponse, so callers tell failure from success by that field rather than by a separate
 * callback. getAccount and patchAccount share this handling line for line.
 */
package nl.ralrilix.app.views.booking.account_info

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.account.AccountRequest
import nl.ralrilix.app.models.account.AccountResource
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback

import retrofit2.Response

object AccountRepository : Base(), FunctionList {

    fun getAccount(accountId: String, callback: RepositoryCallback<AccountResource>) {
        apiCall.getAccount(accountId, object : ApiCallback<AccountResource> {
            override fun onResponse(response: Response<AccountResource>) {
                // A null body is dropped, so the callback is never invoked for that response.
                response.body()?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                // The interface's default failure handling runs before the error is packed into a
                // resource.
                super.onRequestFailed(error)
                // Deliver the error through onResponse inside a fresh resource instance
                val resourceClass = AccountResource::class
                // createInstance needs a constructor callable without arguments, and the cast
                // requires AccountResource to extend BaseResource, which is where errorResponse is
                // set.
                val resource = AccountResource::class.createInstance() as BaseResource
                resource.errorResponse = error
                val result = if (!resourceClass.isSubclassOf(BaseResource::class) && !resourceClass.isSubclassOf(BaseModelResource::class)) {
                    AccountResource::class.createInstance()
                } else {
                    resource as AccountResource
                }
                callback.onResponse(result)
            }
        })
    }

    /**
     * Same flow as getAccount, with accountRequest passed along to apiCall.
     */
    fun patchAccount(accountId: String, accountRequest: AccountRequest, callback: RepositoryCallback<AccountResource>) {
        apiCall.patchAccount(accountId, accountRequest, object : ApiCallback<AccountResource> {
            override fun onResponse(response: Response<AccountResource>) {
                response.body()?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Deliver the error through onResponse inside a fresh resource instance
                val resourceClass = AccountResource::class
                val resource = AccountResource::class.createInstance() as BaseResource
                resource.errorResponse = error
                val result = if (!resourceClass.isSubclassOf(BaseResource::class) && !resourceClass.isSubclassOf(BaseModelResource::class)) {
                    AccountResource::class.createInstance()
                } else {
                    resource as AccountResource
                }
                callback.onResponse(result)
            }
        })
    }
}
