/*
 * Builds an OkHttp client whose interceptor adds headers to every outgoing request and inspects
 * every response before handing it back to the caller. Headers come first from the
 * addRequestHeader extension and then from the optional map, and Request.Builder.header replaces
 * same-named values, so a map entry overrides an earlier header. Each response's version headers
 * are copied into ApplicationPreference. Gateway-timeout and unavailable codes also launch a
 * network error screen, but the response still passes through. Every call to get builds a new
 * client with its own Cache object over the same responses directory.
 */
package nl.ralrilix.app.modules.api_call.components.clients

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import nl.ralrilix.app.application.Application
import nl.ralrilix.app.extensions.addRequestHeader
import nl.ralrilix.app.extensions.isAuthorized
import nl.ralrilix.app.modules.api_call.components.response.codes.ResponseCode
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.views.error.network.NetworkErrorViewLauncher
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.OEPSIE
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.SERVER_UNREACHABLE

import okhttp3.Cache
import okhttp3.OkHttpClient

class RequestClient {
        fun get(additionalHeaderValues: HashMap<String, String>? = null, custom: Boolean = false): OkHttpClient {
            val httpClient = OkHttpClient.Builder()
                .addInterceptor { chain ->

                    val builder = chain.addRequestHeader(additionalHeaderValues, custom)
                    // A null map is treated as empty, so the loop below adds nothing.
                    var headers = additionalHeaderValues
                    if (headers == null) { headers = HashMap()}

                    for ((key, value) in headers) {
                        builder?.header(key, value)
                    }

                    // proceed sends the request on down the chain and returns the network or
                    // cached response.
                    val response  = chain.proceed(builder?.build())

                    // MARK: Check for new app version
                    ApplicationPreference.setValue("X-Latest-Version", response.headers()["X-Latest-Version"] ?: "")
                    // A missing header is stored as an empty string, so a value saved from an
                    // earlier response is overwritten rather than kept.
                    ApplicationPreference.setValue("X-Minimum-Required-Version", response.headers()["X-Minimum-Required-Version"] ?: "")

                    val headerResponse = response.header("X-Latest-Version")

                    headerResponse?.let {
                        if (!headerResponse.startsWith("Bearer")) {

                        } else {
                            if (headerResponse.isAuthorized()) {
                            } else {
                                // MARK:- show invalid JWT exception
                                throw RuntimeException("Invalid JWT authorization header")
                            }
                        }
                    }


                    // The error screens are shown in addition to returning the response, so
                    // callers still receive it with that code.
                    if (response.code() == ResponseCode.GATEWAY_TIMEOUT) {
                        NetworkErrorViewLauncher.launch(OEPSIE)
                    }
                    if (response.code() == ResponseCode.UNAVAILABLE) {
                        NetworkErrorViewLauncher.launch(SERVER_UNREACHABLE)
                    }

                    response
                }
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .cache(Cache(File(Application.appContext.cacheDir, "responses"), (10 * 1024 * 1024).toLong()))
            // The cache holds at most 10 * 1024 * 1024 = 10,485,760 bytes under the app cache
            // directory. Reads may wait 60 seconds and connects 20 seconds.
            return httpClient.build()
        }

    }
