package nl.ralrilix.app.modules.api_call.components.headers

import java.util.HashMap

import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler

import okhttp3.Interceptor
import okhttp3.Request

/**
 * Builds the headers every request carries: the stored "jwt" as a bearer token (when there is
 * one), the selected language, and the given additions.
 */
class RequestHeader {

    /**
     * The selected language, or with none selected the device's installed languages, goes out as
     * Accept-Language. custom is passed on by the interceptor; no caller sets it.
     */
    fun getRequestHeader(chain: Interceptor.Chain, additions: HashMap<String, String>, custom: Boolean): Request.Builder? {
        val builder = chain.request().newBuilder()
        val jwt = ApplicationPreference.getString("jwt")
        if (jwt != "") builder.header("Authorization", "Bearer $jwt")
        builder.header("Accept-Language", LocaleHandler.getDeviceSelectedLanguage())
        for ((key, value) in additions) {
            builder.header(key, value)
        }
        return builder
    }

    /**
     * True only for the header this class sends: "Bearer " followed by the stored "jwt".
     */
    fun checkAuthorizationHeader(header: String): Boolean {
        val jwt = ApplicationPreference.getString("jwt")
        return jwt != "" && header == "Bearer $jwt"
    }
}
