/*
 * Starts NetworkErrorActivity from the application context and puts the requested error page in
 * the SCREEN_TYPE extra. Each of the three known options builds the same Intent and differs only
 * in the extra value. Any other value starts nothing.
 */
package nl.ralrilix.app.views.error.network

import android.content.Intent

import nl.ralrilix.app.application.Application
import nl.ralrilix.app.extensions.asNewActivity
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.NO_NETWORK
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.OEPSIE
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.SERVER_UNREACHABLE

object NetworkErrorViewLauncher {

    fun launch(requestOption: Int){
        // Returns early while an error activity instance exists, because ACTIVITY_LAUNCH stays
        // true from its onCreate until its onDestroy. Repeated calls during that time therefore
        // open nothing new.
        if (NetworkErrorActivity.ACTIVITY_LAUNCH) {
            return
        }
        when(requestOption){
            OEPSIE -> {
                // The application context is used, so launch can be called from code that holds no
                // Activity.
                Intent(Application.appContext.applicationContext,
                    NetworkErrorActivity::class.java).run {
                    asNewActivity()
                    putExtra(NetworkErrorActivity.SCREEN_TYPE, OEPSIE)
                    Application.appContext.applicationContext.startActivity(this)
                }
            }
            NO_NETWORK -> {
                Intent(Application.appContext.applicationContext,
                    NetworkErrorActivity::class.java).run {
                    asNewActivity()
                    putExtra(NetworkErrorActivity.SCREEN_TYPE, NO_NETWORK)
                    Application.appContext.applicationContext.startActivity(this)
                }
            }
            SERVER_UNREACHABLE -> {
                Intent(Application.appContext.applicationContext,
                    NetworkErrorActivity::class.java).run {
                    asNewActivity()
                    putExtra(NetworkErrorActivity.SCREEN_TYPE, SERVER_UNREACHABLE)
                    Application.appContext.applicationContext.startActivity(this)
                }
            }
        }

    }
}
