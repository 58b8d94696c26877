/*
 * Failure hooks for error responses, exceptions and messages; each does nothing by default.
 */
package nl.ralrilix.app.interfaces

import nl.ralrilix.app.models.error.ErrorResponse

interface ApiErrorResponseTemplate {
    fun onRequestFailed(error: ErrorResponse) {}

    fun onFailed(error: Throwable) {}

    fun onFailure(error: String) {}
}
