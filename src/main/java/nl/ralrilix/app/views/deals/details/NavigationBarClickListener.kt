/*
 * Closes the deal details activity on a click, but only from the callback handed to
 * updateClientSettingsIfNeeded.
 */
package nl.ralrilix.app.views.deals.details

import android.view.View

internal class NavigationBarClickListener(private val activity: DealDetailsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.updateClientSettingsIfNeeded {
            activity.finish()
        }
    }
}
