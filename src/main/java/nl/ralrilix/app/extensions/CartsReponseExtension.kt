/*
 * Converts a multi-cart response into the single-cart form by keeping only the first cart's
 * attributes.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.cart.CartResponseData
import nl.ralrilix.app.models.cart.CartsResponse

// convert carts response to cart response format
fun CartsResponse.toCartResponse(): CartResponse {
    // An empty list gives a default CartResponse instead of failing on index 0.
    return if (data.isEmpty())
        CartResponse()
    else
        CartResponse(
            CartResponseData(
                _attributes = data[0].attributes
            )
        )
}
