/*
 * Wraps CartRepository's cart operations and turns each callback-based request into LiveData that
 * the UI can observe. Every method builds a local LiveData and starts the repository call with an
 * anonymous callback. That callback first runs the interface's default onResponse and then sets
 * the value. The method returns the LiveData at once, and it stays empty until the response comes.
 * No fields are shared, so calls may overlap without interfering.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.cart.CartsResponse
import nl.ralrilix.app.models.cart.CreateCartRequest
import nl.ralrilix.app.models.cart.DeleteCartResponse
import nl.ralrilix.app.modules.repositories.CartRepository

/**
 * Each call returns a new LiveData, so a new observer is not replayed an earlier call's cart, and
 * each response goes to the LiveData of its own call.
 */
class CartViewModel() : ViewModel() {

    /**
     * The LiveData is returned before the request finishes. Observers get a value only once the
     * response arrives, and get nothing if the callback never fires.
     */
    fun createCart(createCartRequest: CreateCartRequest): LiveData<CartResponse> {
        val liveData = MutableLiveData<CartResponse>()
        CartRepository.createCart(
            createCartRequest,
            object : RepositoryCallback<CartResponse> {
                override fun onResponse(data: CartResponse) {
                    // Runs the default onResponse of RepositoryCallback before publishing, as
                    // every method in this class does.
                    super.onResponse(data)
                    liveData.value = data
                }
            })

        return liveData
    }

    fun payCart(cartId: String): LiveData<CartResponse> {
        val liveData = MutableLiveData<CartResponse>()
        CartRepository.payCart(
            cartId,
            object : RepositoryCallback<CartResponse> {
                override fun onResponse(data: CartResponse) {
                    super.onResponse(data)
                    liveData.value = data
                }
            })

        return liveData
    }


    /**
     * getCart and payCart both take a cart id and publish a CartResponse. Each returns its own
     * LiveData, so observing one never shows the other's result.
     */
    fun getCart(cartId: String): LiveData<CartResponse> {
        val liveData = MutableLiveData<CartResponse>()
        CartRepository.getCart(
            cartId,
            object : RepositoryCallback<CartResponse> {
                override fun onResponse(data: CartResponse) {
                    super.onResponse(data)
                    liveData.value = data
                }
            })

        return liveData
    }

    /**
     * Takes no argument and publishes the whole CartsResponse as a single value.
     */
    fun getCarts(): LiveData<CartsResponse> {
        val liveData = MutableLiveData<CartsResponse>()
        CartRepository.getCarts(
            object : RepositoryCallback<CartsResponse> {
                override fun onResponse(data: CartsResponse) {
                    super.onResponse(data)
                    liveData.value = data
                }
            })

        return liveData
    }

    fun deleteCart(cartId: String): LiveData<DeleteCartResponse> {
        // Deletion results have their own LiveData, so a delete never overwrites what cart
        // observers hold.
        val liveData = MutableLiveData<DeleteCartResponse>()
        CartRepository.deleteCart(
            cartId,
            object : RepositoryCallback<DeleteCartResponse> {
                override fun onResponse(data: DeleteCartResponse) {
                    super.onResponse(data)
                    liveData.value = data
                }
            })

        return liveData
    }
}
