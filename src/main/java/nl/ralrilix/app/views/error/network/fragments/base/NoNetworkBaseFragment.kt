package nl.ralrilix.app.views.error.network.fragments.base

import android.os.Handler
import androidx.fragment.app.FragmentActivity
import java.net.ConnectException
import java.net.SocketTimeoutException
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.main.resources.ping.PingResult
import retrofit2.Response

/**
 * Subclasses keep pinging the main API until it answers with a 2xx response, then close their host
 * activity. Polling ends once the fragment is no longer added, e.g. when the user left the screen.
 */
abstract class NoNetworkBaseFragment : BaseFragment() {
    val POLL_INTERVAL_5_SEC: Long = 5000L
    val POLL_INTERVAL_10_SEC: Long = 10000L

    /**
     * With serverReachabilityCheck true, a thrown error ends polling; otherwise a timeout retries
     * after 5 s and a refused connection after 10 s.
     */
    fun pollApi( serverReachabilityCheck: Boolean ){
        apiCall.pingUsingMainModule( object : ApiCallback<PingResult> {
            override fun onFailure( error: String ) {
                super.onFailure( error )
            }

            override fun onRequestFailed( error: ErrorResponse ) {
                super.onRequestFailed( error )
                // A bad status arrives here with its error body, not in onResponse: poll again
                Handler().postDelayed( {
                    if ( isAdded ) pollApi( serverReachabilityCheck )
                }, POLL_INTERVAL_10_SEC )
            }

            override fun onResponse( response: Response<PingResult> ) {
                // Keep polling while the server is not answering properly; close once it does
                if ( !(response.isSuccessful && (response.code() != 500 && response.code() != 502 &&
                        response.code() != 503 && response.code() != 504 &&
                        response.code() != 505)) ) {
                    Handler().postDelayed( {
                        if ( isAdded ) pollApi( serverReachabilityCheck )
                    }, POLL_INTERVAL_10_SEC )
                }else{
                    // When the fragment is detached, activity is null, so polling stops without
                    // closing anything.
                    activity?.finish()
                }
            }

            override fun onFailed( error: Throwable ) {
                super.onFailed( error )

                if ( !serverReachabilityCheck ) {
                    // Any other exception type falls through and ends polling.
                    when (error) {
                        is SocketTimeoutException -> {
                            Handler().postDelayed( {
                                if ( isAdded ) pollApi( serverReachabilityCheck )
                            }, POLL_INTERVAL_5_SEC )
                        }
                        is ConnectException -> {
                            Handler().postDelayed( {
                                if ( isAdded ) pollApi( serverReachabilityCheck )
                            }, POLL_INTERVAL_10_SEC )
                        }
                    }
                }
            }
        } )
    }
}
