/*
 * Holds a single private query string for a location request.
 */
package nl.ralrilix.app.models.autocomplete

data class LocationRequest(
    private val query: String
)
