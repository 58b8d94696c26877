/*
 * Binds the discover screen header. The search bar shows the selected city and the search text
 * from textFormatter, the header image is loaded from the given URL, and the nearby-hotels button
 * gets a translated title. The search bar is pinned inside the header frame by rewriting the
 * frame's constraints on each bind. Tapping the bar marks the search as coming from this view and
 * then launches search, while the nearby-hotels button calls openHotelNearby with true.
 */
package nl.ralrilix.app.views.navigator.discover.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.views.search.SearchActivity

class DiscoverHeaderViewHolder(
    itemView: View,
    private val openHotelNearby: (Boolean) -> Unit
) : CustomViewHolder(itemView) {

    private val headerMainFrame: ConstraintLayout? = itemView.findViewById(R.id.main_header_view)
    private val headerImageView: ImageView? = itemView.findViewById(R.id.deal_image_view)
    private val nearbyHotelsButton: LinearLayout? =
        itemView.findViewById(R.id.ll_nearby_hotels_button)
    private val nearbyHotelsButtonTitle: TextView? =
        itemView.findViewById(R.id.hotel_nearby_button_title)

    // SearchBar
    private val searchBar: LinearLayout? = itemView.findViewById(R.id.item_header_searchbar)
    private val searchBarTitle: AppCompatTextView? = itemView.findViewById(R.id.tv_title)
    private val searchBarSubTitle: AppCompatTextView? =
        itemView.findViewById(R.id.tv_subtitle)

    fun bind(imageUrl: String) {
        val headerText = textFormatter.retrieveSearchBarText()

        searchBarTitle?.text = headerText.selectedCity
        searchBarSubTitle?.text = headerText.searchBarText

        headerMainFrame?.run {

            // The set is cloned from the frame's current constraints, so only the search bar's
            // connections change when it is applied back.
            val constraint = ConstraintSet()
            constraint.clone(headerMainFrame)

            searchBar?.let {
                // getDimension gives a pixel value as a float, which is truncated with toInt for
                // each side margin.
                val sheetMargin = it.resources.getDimension(R.dimen.default_spacing_1_0x)
                constraint.connect(
                    it.id,
                    ConstraintSet.START,
                    headerMainFrame!!.id,
                    ConstraintSet.START,
                    sheetMargin.toInt()
                )
                constraint.connect(
                    it.id,
                    ConstraintSet.END,
                    headerMainFrame!!.id,
                    ConstraintSet.END,
                    sheetMargin.toInt()
                )

                // Left and right are connected as well as start and end, all with the same margin.
                constraint.connect(
                    it.id,
                    ConstraintSet.LEFT,
                    headerMainFrame!!.id,
                    ConstraintSet.LEFT,
                    sheetMargin.toInt()
                )
                constraint.connect(
                    it.id,
                    ConstraintSet.RIGHT,
                    headerMainFrame!!.id,
                    ConstraintSet.RIGHT,
                    sheetMargin.toInt()
                )
                // The top edge uses viewMeasurement.statusBarOffsetDefaultSpacing_1_0 as its
                // margin instead of the dimension used on the sides.
                constraint.connect(
                    it.id,
                    ConstraintSet.TOP,
                    headerMainFrame!!.id,
                    ConstraintSet.TOP,
                    viewMeasurement.statusBarOffsetDefaultSpacing_1_0
                )
                constraint.constrainDefaultHeight(it.id, it.id)

                // Applying the set writes the new constraints back to the frame; without it, the
                // connections above have no effect.
                constraint.applyTo(headerMainFrame)

                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The flag on SearchActivity is set before launchSearchView, so it already
                        // holds true when that call runs.
                        SearchActivity.fromDisoverView = true
                        launchSearchView()
                    }
                })
            }
        }

        // The image is loaded only when the header image view exists.
        headerImageView?.let { loadImage(imageUrl, it) }

        nearbyHotelsButtonTitle?.text = getTranslation("9662.WhyNot_SearchBarTitle")
        nearbyHotelsButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                openHotelNearby.invoke(true)
            }
        })
    }
}
