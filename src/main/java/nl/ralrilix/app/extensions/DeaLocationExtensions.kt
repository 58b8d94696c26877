/*
 * Formats a location's address as "street, zipCode city". A null location or address gives an
 * empty string.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.models.location.Location

// retrieve deal address
fun Location?.retrieveAddress(): String {
    return this?.address?.let { address ->
        "${address.street}, ${address.zipCode} ${address.city}"
    } ?: run {
        ""
    }
}
