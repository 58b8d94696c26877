/*
 * Wraps the cart endpoints of apiCall, inherited from Base, in singleton methods. Each method
 * hands an anonymous ApiCallback to one request and turns its answer into RepositoryCallback
 * calls. A parsed body is passed through unchanged. A request error becomes a freshly built
 * response object of the expected type with errorResponse set, so a caller sees both outcomes
 * through onResponse and can tell the error case by that field. The methods share no state, and
 * each callback object serves only its own request, so the calls need no particular order.
 */
package nl.ralrilix.app.modules.repositories

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.cart.CartsResponse
import nl.ralrilix.app.models.cart.CreateCartRequest
import nl.ralrilix.app.models.cart.DeleteCartResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.components.response.codes.ResponseCode

import retrofit2.Response

/**
 * Each method forwards one apiCall request and reports the outcome through the RepositoryCallback.
 * Transport failures (onFailed, onFailure) go only to the ApiCallback defaults and never reach the
 * repository callback, except in getCart, which passes a request that got no answer on as a request
 * error.
 */
object CartRepository : Base() {
    /**
     * Fetches one cart by id. Its onFailed routes into onRequestFailed, so a network exception
     * ends as an empty CartResponse whose errorResponse.requestError holds the exception's
     * toString text.
     */
    fun getCart(cartId: String, callback: RepositoryCallback<CartResponse>) {
        apiCall.getCart(cartId, object : ApiCallback<CartResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
                // A request that got no answer reaches the caller as a request error.
                onRequestFailed(ErrorResponse().apply { requestError = error.toString() })
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<CartResponse>) {
                val body = response.body()
                // Only a non-null body is forwarded. Retrofit leaves the body null for
                // unsuccessful status codes, so such a response reaches no RepositoryCallback
                // here.
                body?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = CartResponse::class
                // createInstance needs a constructor callable without arguments. The cast lets the
                // error be stored on the BaseResource field before the object is handed back as a
                // CartResponse.
                val resource = CartResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                // Since resource has already passed the BaseResource cast, the first subclass
                // check is true, the condition is false and the else branch returns that same
                // instance carrying the error. For example, a timeout in getCart yields an
                // otherwise default CartResponse whose errorResponse is the one built in onFailed.
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    CartResponse::class.createInstance()
                } else {
                    resource as CartResponse
                }
                callback.onResponse(emptyResponse)
            }
        })
    }

    /**
     * Lists carts with the same flow as getCart, except that transport failures stop at the
     * ApiCallback defaults.
     */
    fun getCarts(callback: RepositoryCallback<CartsResponse>) {
        apiCall.getCarts(object : ApiCallback<CartsResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<CartsResponse>) {
                val body = response.body()
                body?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = CartsResponse::class
                // Same reflective construction as in getCart, typed to CartsResponse so the list
                // callback receives its own type even on error.
                val resource = CartsResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    CartsResponse::class.createInstance()
                } else {
                    resource as CartsResponse
                }
                callback.onResponse(emptyResponse)
            }
        })
    }

    /**
     * Posts the request body to create a cart. Unlike the other methods, its onResponse also
     * forwards the raw error body text through callback.onFailure.
     */
    fun createCart(createCartRequest: CreateCartRequest, callback: RepositoryCallback<CartResponse>) {
        apiCall.createCart(createCartRequest, object : ApiCallback<CartResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<CartResponse>) {
                val body = response.body()
                body?.let { callback.onResponse(it) }
                // Retrofit sets errorBody only for unsuccessful responses, when body is null, so
                // at most one of these two callbacks runs per response. string() reads and closes
                // the error stream, so it yields the text once.
                response.errorBody()?.let { callback.onFailure(it.string()) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = CartResponse::class
                val resource = CartResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    CartResponse::class.createInstance()
                } else {
                    resource as CartResponse
                }
                callback.onResponse(emptyResponse)
            }
        })
    }

    /**
     * Pays the cart with this id. Result handling matches getCart apart from the onFailed routing.
     */
    fun payCart(cartId: String, callback: RepositoryCallback<CartResponse>) {
        apiCall.payCart(cartId, object : ApiCallback<CartResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<CartResponse>) {
                val body = response.body()
                body?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = CartResponse::class
                val resource = CartResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    CartResponse::class.createInstance()
                } else {
                    resource as CartResponse
                }
                callback.onResponse(emptyResponse)
            }
        })
    }

    /**
     * Deletes a cart. The endpoint may answer without a body, which is handled before the ordinary
     * body check.
     */
    fun deleteCart(cartId: String, callback: RepositoryCallback<DeleteCartResponse>) {
        apiCall.deleteCart(cartId, object : ApiCallback<DeleteCartResponse> {
            override fun onFailed(error: Throwable) {
                super.onFailed(error)
            }

            override fun onFailure(error: String) {
                super.onFailure(error)
            }

            override fun onResponse(response: Response<DeleteCartResponse>) {
                // For a 204 answer Retrofit supplies no body, so a default DeleteCartResponse is
                // created to confirm the deletion. Without it, a successful delete would produce
                // no callback.
                if (response.code() == ResponseCode.NO_CONTENT) {
                    callback.onResponse(DeleteCartResponse())
                }
                // For 204 the body is null and nothing further is sent, so the caller gets a
                // single callback. Other successful codes pass their parsed body instead.
                val body = response.body()
                body?.let { callback.onResponse(it) }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the request error
                val responseClass = DeleteCartResponse::class
                val resource = DeleteCartResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                val emptyResponse = if (!responseClass.isSubclassOf(BaseResource::class)
                    && !responseClass.isSubclassOf(BaseModelResource::class)
                ) {
                    DeleteCartResponse::class.createInstance()
                } else {
                    resource as DeleteCartResponse
                }
                // A request error here arrives as a DeleteCartResponse carrying errorResponse,
                // which separates it from the 204 placeholder, where that field is not set by this
                // code.
                callback.onResponse(emptyResponse)
            }
        })
    }
}
