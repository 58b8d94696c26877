/*
 * A price for one day, keyed by its date string.
 */
package nl.ralrilix.calendarlibrary.models

data class Price (
    val dateString: String,
    val price: Double
)
