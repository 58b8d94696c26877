/*
 * Shows the generic error page with translated title, message and button text, and calls
 * pollApi(false) each time it resumes.
 */
package nl.ralrilix.app.views.error.network.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.views.error.network.fragments.base.NoNetworkBaseFragment

class OepsieFragment : NoNetworkBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_oepsie, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.run {
            // The safe calls leave a text unset instead of throwing if the layout lacks that view.
            findViewById<TextView>(R.id.title_textView)?.text =
                getTranslation("9590.WhyNot_ServerNotRespondingScreenTitle")
            findViewById<TextView>(R.id.title)?.text = getTranslation("9585.WhyNot_OopsieMessage")
            findViewById<Button>(R.id.button)?.text =
                getTranslation("9586.WhyNot_OopsieRefreshButton")
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only once. The adapter's resume behaviour limits it to
        // times when this page is the current one.
        pollApi(false)
    }
}
