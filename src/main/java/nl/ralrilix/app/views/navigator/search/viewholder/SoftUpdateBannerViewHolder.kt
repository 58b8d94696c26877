/*
 * Shows a soft-update banner's title and, when the whole row is tapped, passes the banner's
 * storeUrl to intentLauncher.launchBrowser.
 */
package nl.ralrilix.app.views.navigator.search.viewholder

import android.view.View
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.banner.SoftUpdateBanner

class SoftUpdateBannerViewHolder(itemView: View): CustomViewHolder(itemView) {

    private val titleTextView: TextView = itemView.findViewById(R.id.soft_update_banner_title)

    /**
     * The click listener is set again on every bind, so a recycled row opens the URL of the banner
     * bound most recently.
     */
    fun bind(softUpdateBanner: SoftUpdateBanner) {
        titleTextView.text = softUpdateBanner.title
        itemView.setOnClickListener { _ ->
                intentLauncher.launchBrowser(softUpdateBanner.storeUrl)
        }
    }
}
