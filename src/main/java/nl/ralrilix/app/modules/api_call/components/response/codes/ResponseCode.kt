package nl.ralrilix.app.modules.api_call.components.response.codes

/**
 * HTTP status codes the API layer compares responses against; only the codes listed here are
 * named.
 */
object ResponseCode {
    // server errors and timeouts
    const val INTERNAL_SERVER_ERROR = 500
    const val HTTP_NOT_SUPPORTED = 505
    const val BAD_GATEWAY = 502
    const val UNAVAILABLE = 503
    const val TIME_OUT = 408
    const val GATEWAY_TIMEOUT = 504

    // server response
    const val NO_CONTENT = 204

    // client error
    const val FORBIDDEN = 403
}
