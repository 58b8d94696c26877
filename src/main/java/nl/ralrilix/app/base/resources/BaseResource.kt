package nl.ralrilix.app.base.resources

import java.io.Serializable
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.models.error.ErrorResponse

/**
 * Base class for all resource classes, holds the error state of a request.
 */
abstract class BaseResource : Serializable, FunctionList {

    /**
     * Non-null alone marks the request failed, even when error is empty.
     */
    var errorResponse: ErrorResponse? = null
    /**
     * Empty means no message; any other value makes requestFailed true.
     */
    var error: String = ""

    /**
     * True when an error message or an error response is set
     */
    val requestFailed
        get() = (error != "" || errorResponse != null)
}
