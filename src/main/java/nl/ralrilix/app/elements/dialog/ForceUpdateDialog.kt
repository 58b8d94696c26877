/*
 * Shows a forced-update alert whose title, message and positive button text come from an
 * AlertItem, and wires that button to the given URL.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.view.View
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem

class ForceUpdateDialog(context: Context?): WhyNotDialogInterface {
    var context = context

    /**
     * Does nothing when context is null, and attaches no click handler if show() returns null.
     */
    override fun show(alert: AlertItem, url: String) {
        context?.apply {
            val dialog = WhyNotDialog.Builder(this, null)
                .setTitle(alert.title)
                .setMessage(alert.message)
                .setPositiveButton(alert.allow)
                .build()
                .show()

            // The positive button opens the update URL in the browser
            dialog?.changePositiveClick(View.OnClickListener {
                intentLauncher.launchBrowser(url)
            })
        }
    }
}
