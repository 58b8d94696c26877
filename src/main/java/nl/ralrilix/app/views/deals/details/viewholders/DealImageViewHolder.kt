/*
 * Loads one deal image URL into the holder's ImageView. The secondary constructor records the
 * gallery type and, for the main gallery, adds bottom padding once, before any bind call.
 */
package nl.ralrilix.app.views.deals.details.viewholders

import android.view.View
import android.widget.ImageView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.viewholder.CustomViewHolder

class DealImageViewHolder(itemView: View) : CustomViewHolder(itemView), FunctionList {
    private val dealImageView = itemView.findViewById<ImageView>(R.id.deal_image_view)
    /**
     * Stays "PREVIEW" when only the one-argument constructor is used, so no padding is added in
     * that case.
     */
    private var galleryType: String = "PREVIEW"

    constructor(itemView: View, type: String) : this(itemView) {
        galleryType = type

        // Images in the main gallery get extra spacing at the bottom
        if (galleryType == "MAIN_GALLERY") {
            val spacingBottom =
                applicationGlobalContext.resources.getDimension(R.dimen.default_spacing_1_0x)
                    .toInt()

            dealImageView?.setPadding(
                0, 0, 0, spacingBottom
            )
        }
    }


    fun bind(imageUrl: String) {
        // The view is looked up as nullable, so a layout without deal_image_view simply skips
        // loading.
        if (dealImageView != null) {
            loadImage(imageUrl, dealImageView)
        }
    }
}
