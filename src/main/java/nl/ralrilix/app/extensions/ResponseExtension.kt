/*
 * Treats a null response as no error and any unsuccessful response, including the listed 5xx
 * codes, as a server error.
 */
package nl.ralrilix.app.extensions

import retrofit2.Response

fun <T> Response<T>?.isServerError(): Boolean {
    return this != null
                && (!this.isSuccessful
                || this.code() == 500
                || this.code() == 502
                || this.code() == 503
                || this.code() == 504
                || this.code() == 505)
}
