/*
 * Holds two numeric polling intervals, one for booking messages and one for carts pending payment.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class SystemDataPollInterval(
    @SerializedName("booking_messages")
    private val _booking_messages: Double? = 0.0,
    @SerializedName("cart_status_pending_payment")
    private val _cart_status_pending_payment: Double? = 0.0,
): BaseResource() {
    /**
     * A missing value reads as 0.0, the same as an explicit zero, so callers cannot tell the two
     * apart.
     */
    val bookingMessages: Double
        get() = _booking_messages ?: 0.0

    val cartStatusPendingPayment: Double
        get() = _cart_status_pending_payment ?: 0.0
}
