/*
 * Binds a section heading string to the row's title_bar TextView. If the layout lacks that view,
 * bind leaves the row unchanged.
 */
package nl.ralrilix.app.views.navigator.discover.viewholder

import android.view.View
import android.widget.TextView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder

/**
 * The view holder for the section title
 */
class SectionTitleViewHolder(itemView: View) : CustomViewHolder(itemView) {
    private val titleTextView: TextView? = itemView.findViewById(R.id.title_bar)

    fun bind(title: String) {
        titleTextView?.text = title
    }
}
