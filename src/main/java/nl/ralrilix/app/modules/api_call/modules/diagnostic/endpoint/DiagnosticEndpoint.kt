/*
 * Retrofit interface with a single call, which POSTs a MightBeABug as the request body to
 * /status/warning and returns the raw response body.
 */
package nl.ralrilix.app.modules.api_call.modules.diagnostic.endpoint

import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DiagnosticEndpoint {
    @POST("/status/warning")
    fun logMightBeABug(@Body mightBeABug: MightBeABug): Call<ResponseBody>
}
