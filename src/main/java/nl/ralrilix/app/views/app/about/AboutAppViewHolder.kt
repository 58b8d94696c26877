/*
 * Holds a list row's title and value TextViews, found once when the holder is created, and fills
 * them from one AboutAppInfoAttributes item on each bind call.
 */
package nl.ralrilix.app.views.app.about

import android.view.View
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.about.app.AboutAppInfoAttributes

class AboutAppViewHolder(val view: View) : CustomViewHolder(view) {

    private val titleTextView: TextView = view.findViewById(R.id.item_title)
    private val valueTextView: TextView = view.findViewById(R.id.item_value)

    fun bind(data: AboutAppInfoAttributes) {
        titleTextView.text = data.title
        valueTextView.text = data.value
    }
}
