/*
 * Routes Retrofit responses and request failures to an ApiCallback. A present body goes to
 * onResponse, while an error body or a Throwable message is parsed with Gson into ErrorResponse
 * and sent to onRequestFailed. If parsing throws a RuntimeException, an ErrorResponse holding the
 * raw text is sent instead, together with onFailed. The overload with taskCallback also reports a
 * success flag and the body to a lambda.
 */
package nl.ralrilix.app.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

/**
 * Error text sent to onRequestFailed when a successful response arrives with no body.
 */
const val emptyResponseBodyKey = "Empty response body"
/**
 * With Retrofit, body() is set on success and errorBody() on failure, so in practice only one of
 * the two branches runs.
 */
fun <T> Response<T>?.handleResponse(callback: ApiCallback<T>?) {
    if (this == null) return
    if (body() != null && callback != null) callback.onResponse(this)
    if (errorBody() != null) handleResponseWithError(callback)

}

fun <T> Response<T>?.handleResponseWithError(callback: ApiCallback<T>?) {
    if (this == null) return
    if (body() != null && callback != null) callback.onResponse(this)

    errorBody()?.also { responseBody ->

        try {
            val errorResponseType: Type = object : TypeToken<ErrorResponse?>() {}.type
            var requestError: ErrorResponse? = Gson().fromJson(
                errorBody()?.charStream(),
                errorResponseType
            )
            // Gson returns null for an empty error body, so a default ErrorResponse is sent rather
            // than null.
            if (requestError == null) requestError = ErrorResponse()
            if (callback != null) callback.onRequestFailed(requestError)
        } catch (e: RuntimeException) {
            // Malformed JSON makes Gson throw JsonSyntaxException, a RuntimeException, which lands
            // here. The body's toString() becomes requestError, and onRequestFailed is called
            // before onFailed.
            val errorResponse = ErrorResponse()
            errorResponse.requestError = responseBody.toString()
            if (callback != null) callback.onRequestFailed(errorResponse)
            if (callback != null) callback.onFailed(Exception(responseBody.toString()))
        }
    }

}

fun <T> Response<T>?.handleResponseWithError(
    callback: ApiCallback<T>?, taskCallback: (Boolean, data: T?) -> Unit
) {
    if (this == null) return
    // Example: a 204 reply is successful with a null body, so taskCallback gets false and
    // onRequestFailed gets requestError emptyResponseBodyKey.
    if (isSuccessful && body() == null) {
        taskCallback.invoke(false, body())
        callback?.onRequestFailed(ErrorResponse().also { it.requestError = emptyResponseBodyKey })
    } else {
        body()?.also { taskCallback.invoke(true, it) }
        if (body() != null && callback != null) callback.onResponse(this)
        // taskCallback is not invoked on an error response; only the ApiCallback hears of it, and
        // on a parse failure onFailed runs before onRequestFailed.
        errorBody()?.also { responseBody ->
            try {
                val errorResponseType: Type = object : TypeToken<ErrorResponse?>() {}.type
                var requestError: ErrorResponse? = Gson().fromJson(
                    errorBody()?.charStream(),
                    errorResponseType
                )
                if (requestError == null) requestError = ErrorResponse()
                if (callback != null) callback.onRequestFailed(requestError)
            } catch (e: RuntimeException) {
                if (callback != null) callback.onFailed(Exception(responseBody.toString()))
                val errorResponse = ErrorResponse()
                errorResponse.requestError = responseBody.toString()
                if (callback != null) callback.onRequestFailed(errorResponse)

            }
        }
    }
}


fun <T> Throwable?.handleRequestFailure(callback: ApiCallback<T>?) {
    if (this == null) return
    // The message is tried as ErrorResponse JSON, and text Gson cannot parse falls to the catch. A
    // null message yields a default ErrorResponse plus onFailed with an empty message.
    message?.also {
        try {
            val errorResponseType: Type = object : TypeToken<ErrorResponse?>() {}.type
            var requestError: ErrorResponse? =
                Gson().fromJson(it, errorResponseType)
            if (requestError == null) requestError = ErrorResponse()
            if (callback != null) callback.onRequestFailed(requestError)
        } catch (e: RuntimeException) {
            if (callback != null) callback.onFailed(Exception(it.toString()))
            val errorResponse = ErrorResponse()
            errorResponse.requestError = it.toString()
            if (callback != null) callback.onRequestFailed(errorResponse)

        }
    } ?: run {
        callback?.onRequestFailed(ErrorResponse())
        callback?.onFailed(Exception(""))
    }
}
