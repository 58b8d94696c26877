/*
 * Forwards each cart response it observes, unchanged, to the callback, such as a
 * CartResponseHandler.
 */
package nl.ralrilix.app.views.deals.details

import androidx.lifecycle.Observer

import nl.ralrilix.app.models.cart.CartResponse

internal class CreateCartObserver(private val callback: (response: CartResponse) -> Unit) :
    Observer<CartResponse> {
    override fun onChanged(response: CartResponse) {
        callback.invoke(response)
    }
}
