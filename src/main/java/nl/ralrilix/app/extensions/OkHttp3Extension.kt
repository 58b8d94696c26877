/*
 * Reads the Content-Language response header, or an empty string when absent.
 */
package nl.ralrilix.app.extensions

import okhttp3.Headers

fun Headers.extractContentLanguage(): String {
    return this["Content-Language"] ?: ""
}
