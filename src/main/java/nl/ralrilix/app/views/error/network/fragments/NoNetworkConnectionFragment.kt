/*
 * Shows the no-internet page with translated texts and closes the host activity when a
 * "networkAvailability" broadcast reports the network as available. The receiver is registered
 * with the context in onCreateView and unregistered in onDestroyView. It therefore listens only
 * while the fragment has a view, and each recreated view registers it again.
 */
package nl.ralrilix.app.views.error.network.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.views.error.network.fragments.base.NoNetworkBaseFragment

class NoNetworkConnectionFragment : NoNetworkBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Registering here pairs with the unregister in onDestroyView, so each view lifetime
        // registers exactly once and unregisters exactly once.
        registerBroadcastReceiver()
        return inflater.inflate(R.layout.fragment_no_network_error, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! relies on onCreateView having already returned the inflated layout.
        view!!.run {
            findViewById<TextView>(R.id.title_textView).text =
                getTranslation("9591.WhyNot_NoInternetScreenTitle")
            findViewById<ImageView>(R.id.content_logo).setImageResource(R.drawable.ic_no_network_error_logo)
            findViewById<TextView>(R.id.content_title).text =
                getTranslation("9594.WhyNot_NoInternetTitle")
            findViewById<TextView>(R.id.content_message).text =
                getTranslation("9593.WhyNot_NoInternetMessage")
            findViewById<Button>(R.id.content_button).text =
                getTranslation("9592.WhyNot_NoInternetButton")
        }

    }

    // Closes the error screen once the network is reported available again
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "networkAvailability" -> if (intent.getBooleanExtra("networkAvailability",
                        false
                    )
                ) {
                    activity?.finish()
                }
            }
        }
    }


    private fun registerBroadcastReceiver() {
        val filter = IntentFilter("networkAvailability")
        context?.registerReceiver(receiver, filter)
    }



    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(receiver)
    }
}
