/*
 * Binds one deal's data onto a card row in a RecyclerView list. The constructor looks up every
 * child view once, and `bind` fills those views again each time the holder is given a new deal.
 * Each call resets section and badge visibility, so a recycled holder does not keep the previous
 * deal's layout. A click on the card passes the currently bound deal to the callback supplied by
 * the adapter.
 */
package nl.ralrilix.app.views.navigator.search.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.setBackgoundTintList
import nl.ralrilix.app.extensions.strikeThrough
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.deal.dealModel.DealData

/**
 * The callback receives the exact `DealData` passed to the latest `bind` call whenever the card is
 * tapped.
 */
class DealViewHolder(itemView: View, val context: Context, private val didSelectDealCallback: (DealData) -> Unit) :
    RecyclerView.ViewHolder(itemView), FunctionList {

    val item: CardView = itemView.findViewById(R.id.cv_deal)
    val imagePreview: ImageView = itemView.findViewById(R.id.photo_image_view)
    /**
     * The nullable fields are read with `?.` throughout, so binding skips any of these views that
     * the inflated layout does not contain.
     */
    val discountLabel: TextView? = itemView.findViewById(R.id.tv_discount_label)
    val discountSection: LinearLayout? = itemView.findViewById(R.id.discount_section)
    val ratingSection: LinearLayout? = itemView.findViewById(R.id.rating_section)
    val locationSection: LinearLayout = itemView.findViewById(R.id.location_details_section)
    val navigationSection: LinearLayout = itemView.findViewById(R.id.navigation_section)
    val trainSection: LinearLayout = itemView.findViewById(R.id.distance_train_section)
    val amountSoldTextView: TextView? = itemView.findViewById(R.id.amount_sold_text_view)
    val title: TextView? = itemView.findViewById(R.id.deal_title)
    val rating: TextView? = itemView.findViewById(R.id.tv_rating)
    val ratingLabel: TextView? = itemView.findViewById(R.id.tv_rating_label)
    val ratingReviews: TextView? = itemView.findViewById(R.id.tv_rating_reviews)
    val dividerRound: AppCompatImageView = itemView.findViewById(R.id.iv_round_divider)
    val iconCompany: AppCompatImageView = itemView.findViewById(R.id.ic_company)
    val iconLocation: AppCompatImageView = itemView.findViewById(R.id.ic_location)
    val companyNameLabel: TextView? = itemView.findViewById(R.id.tv_company_name)
    val locationLabel: TextView? = itemView.findViewById(R.id.tv_location_with_distance)
    val price: TextView? = itemView.findViewById(R.id.tv_price)
    val fromPrice: TextView = itemView.findViewById(R.id.tv_from_price)
    private val badgeContainer: LinearLayout? = itemView.findViewById(R.id.popular_tag_section)
    private val badgeCaption: TextView = itemView.findViewById(R.id.tv_tag_label)
    private val badgeSection = itemView.findViewById<LinearLayout>(R.id.tag_view_section)
    private val badgeImageview = itemView.findViewById<ImageView>(R.id.image_view_badge)

    /**
     * `shouldShowBadge` only decides whether the badge area may appear at all; the deal's own
     * badge list then decides what it shows.
     */
    fun bind(data: DealData, shouldShowBadge: Boolean) {
        // image
        loadImage(data.attributes.featuredImage, imagePreview)
        // title
        title?.setText(data.attributes.name)
        //  discount data
        discountSection?.let {
            // A blank discount value removes the whole discount section with GONE, so it takes up
            // no space in the card.
            it.visibility = if (data.attributes.discount.value.isBlank()) View.GONE else View.VISIBLE
        }
        // rating section
        ratingSection?.let {
            // A rating of exactly 0.0 counts as unrated; INVISIBLE hides the section but keeps its
            // space in the layout.
            it.visibility = if (data.attributes.reviewSummary.reviewRating.value == 0.0) View.INVISIBLE else View.VISIBLE

        }
        // Amount sold
        amountSoldTextView?.setText(data.attributes.amountSoldLabel)
        // Discount
        discountLabel?.setText(data.attributes.discount.label)
        // rating value
        rating?.setText(data.attributes.reviewSummary.reviewRating.value.toString())
        // rating label
        ratingLabel?.setText(data.attributes.reviewSummary.reviewRating.label)
        // rating reviews label
        ratingReviews?.gone()

        // These four views are hidden on every bind, whatever the deal contains.
        dividerRound.gone()
        iconCompany.gone()
        iconLocation.gone()
        trainSection.gone()

        companyNameLabel?.setText(data.attributes.companyName)
        locationLabel?.setText(data.attributes.locationWithDistance)
        locationSection.visible()
        navigationSection.visible()

        // `fromPrice` is formatted from its amount unchanged and struck through. `price` is
        // divided by 100.0 before formatting, so an amount of 2500 is shown as 25.0.
        fromPrice.setText(currencyFormatter.format(data.attributes.fromPrice.amount))
        fromPrice.strikeThrough()
        price?.setText(currencyFormatter.formatInHtml(data.attributes.price.amount / 100.0))

        // The listener is replaced on each bind, so a recycled holder reports the newly bound deal
        // instead of an earlier one.
        item.setOnClickListener {
            didSelectDealCallback(data)
        }

        // The badge starts hidden on every bind. With `shouldShowBadge` it becomes INVISIBLE,
        // keeping its space, and turns visible only when the deal has at least one badge.
        badgeSection?.gone()
        if (shouldShowBadge) {
            badgeSection?.invisible()
            if (data.attributes.badges.isNotEmpty()) {
                // Only the first badge is displayed; any further badges are ignored.
                val tag = data.attributes.badges[0]
                badgeSection?.visible()
                badgeCaption.setText(tag.label)
                badgeCaption.setTextColor(tag.textColor.rgba)
                badgeImageview?.gone()
                badgeSection.setBackgoundTintList(tag.backgroundColor.rgba)
                // The icon is tinted and shown only when the badge's icon name is "popular"; a
                // null icon or any other name leaves it hidden.
                when (tag.icon?.name) {
                    "popular" -> {
                        badgeImageview.setBackgoundTintList(tag.icon!!.color.rgba)
                        badgeImageview?.visible()
                    }
                }
            }

            badgeContainer?.visibility = if (data.attributes.badges.isEmpty()) View.VISIBLE else View.VISIBLE
        }

    }

}
