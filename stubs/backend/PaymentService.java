// A stand-in for the billing service that takes a cart's payment, written for this project: it can't be had here, so it always answers unpaid.
package backend;

/** Asked by {@link BackendServer} whether a cart in payment_pending has been paid. */
public class PaymentService {
    public boolean isPaid(String cartId) {
        return false;
    }
}
