/*
 * Fills one discover cell from an InspirationData item. It loads the image, shows the title as the
 * city text and shows a badge only when the item has one. A tap anywhere on the cell reports the
 * item to the listener. The view lookups are made once at construction, so bind can run again when
 * the cell is recycled.
 */
package nl.ralrilix.app.view_modules.navigator.discover.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.setBackgoundTintList
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.inspiration.InspirationData

class InspirationViewHolder(itemView: View, val listener: (InspirationData) -> Unit) : CustomViewHolder(itemView) {

    private val mainView = itemView.findViewById<ConstraintLayout>(R.id.cell_main_view)
    private val discoverImageView = itemView.findViewById<ImageView>(R.id.photo_image_view)
    private val badgeTextView = itemView.findViewById<TextView>(R.id.inspiration_price_text_view)
    private val cityTextView = itemView.findViewById<TextView>(R.id.city_textView)


    /**
     * The badge is hidden first because holders are reused: without this step, a cell that once
     * had a badge would keep it for an item with none.
     */
    fun bind(inspirationalDeal: InspirationData) {
        loadImage(inspirationalDeal.attributes.image, discoverImageView)
        cityTextView.text = inspirationalDeal.attributes.title
        // Hide the textview to be configured next
        badgeTextView.invisible()
        // Optionally configure the label and its design, if present
        inspirationalDeal.attributes.badge?.let {
            badgeTextView.visible()
            // Set the text
            badgeTextView.text = it.label
            // Set the text color
            badgeTextView.setTextColor(it.textColor.rgba)
            // Set the background color
            badgeTextView.setBackgoundTintList(it.backgroundColor.rgba)
        }
        // The listener is set again on every bind, so a recycled cell reports its current item and
        // not an earlier one.
        mainView.setOnClickListener { listener(inspirationalDeal) }
    }

}
