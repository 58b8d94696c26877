/*
 * Callback for an API call: onResponse gets the typed Retrofit response, and error handling comes
 * from ApiErrorResponseTemplate.
 */
package nl.ralrilix.app.modules.api_call.components.defaults.interfaces

import nl.ralrilix.app.interfaces.ApiErrorResponseTemplate

import retrofit2.Response

interface ApiCallback<T> : ApiErrorResponseTemplate {

    fun onResponse(response: Response<T>)
}
