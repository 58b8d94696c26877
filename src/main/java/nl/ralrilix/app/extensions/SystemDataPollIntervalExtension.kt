/*
 * Scales cartStatusPendingPayment by 1000 and truncates to Long: 2.5 gives 2500.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.models.system.SystemDataPollInterval

fun SystemDataPollInterval.toCartIntervalSeconds(): Long {
    return (this.cartStatusPendingPayment * 1000.0).toLong()
}
