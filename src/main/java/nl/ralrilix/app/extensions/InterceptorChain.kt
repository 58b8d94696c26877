/*
 * Builds a request builder from an interceptor chain through RequestHeader.
 */
package nl.ralrilix.app.extensions

import java.util.HashMap

import nl.ralrilix.app.modules.api_call.components.headers.RequestHeader

import okhttp3.Interceptor
import okhttp3.Request

fun Interceptor.Chain?.addRequestHeader(additions: HashMap<String, String>?, custom: Boolean): Request.Builder? {
    if (this == null) {
        return null
    }

    // A null chain yields null before this point, and null additions become an empty map.
    return RequestHeader().getRequestHeader(this, additions ?: hashMapOf(), custom)
}
