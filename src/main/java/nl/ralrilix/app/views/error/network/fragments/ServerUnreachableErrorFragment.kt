/*
 * Shows the server-unreachable page with its logo and translated texts, and calls pollApi(true)
 * each time it resumes. OepsieFragment makes the same call with false.
 */
package nl.ralrilix.app.views.error.network.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.views.error.network.fragments.base.NoNetworkBaseFragment

class ServerUnreachableErrorFragment: NoNetworkBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server_error, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.run {
            // Unlike OepsieFragment, these lookups use no safe call, so a view missing from
            // fragment_server_error throws a NullPointerException here.
            findViewById<TextView>(R.id.title_textView).text =
                getTranslation("9590.WhyNot_ServerNotRespondingScreenTitle")
            // The close button currently does nothing
            findViewById<ImageView>(R.id.close_button).setOnClickListener{
            }
            findViewById<ImageView>(R.id.content_logo).setImageResource(R.drawable.ic_server_unreachable_logo)
            findViewById<TextView>(R.id.content_title).text =
                getTranslation("9588.WhyNot_ServerNotRespondingTitle")
            findViewById<TextView>(R.id.content_message).text =
                getTranslation("9587.WhyNot_ServerNotRespondingMessage")
            findViewById<Button>(R.id.content_button).text =
                getTranslation("9589.WhyNot_ServerNotRespondingButton")
        }

    }

    override fun onResume() {
        super.onResume()
        // This repeats on each resume, including a return to the activity from the background, and
        // only while this is the pager's current page.
        pollApi(true)
    }
}
