/*
 * Fills one deal card and sends the deal to didSelectDealCallback when the card is tapped. The
 * card shows the title, discount label, review rating, company and location, the first badge, the
 * old and current price, the featured image and the sold amount. View references are nullable and
 * mostly used with safe calls, so a layout lacking some of these ids still binds. The review and
 * badge parts set their visibility in both branches, so a recycled card does not keep the previous
 * deal's state.
 */
package nl.ralrilix.app.views.navigator.discover.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.removeSpacing
import nl.ralrilix.app.extensions.setBackgoundTintList
import nl.ralrilix.app.extensions.strikeThrough
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.deal.dealModel.DealData

class DealViewHolder(
    itemView: View,
    private val didSelectDealCallback: (DealData) -> Unit
) : CustomViewHolder(itemView) {

    /**
     * Nullable because findViewById returns null when the inflated layout has no view with that
     * id.
     */
    private val item: LinearLayout? = itemView.findViewById(R.id.ll_item)

    private val dealImage: ImageView? = itemView.findViewById(R.id.photo_image_view)
    private val blurLayout: FrameLayout? = itemView.findViewById(R.id.blur_layout)
    private val dealTitle: TextView? = itemView.findViewById(R.id.deal_title)
    private val discountCaption: TextView? = itemView.findViewById(R.id.tv_discount_label)
    private val rating: TextView? = itemView.findViewById(R.id.tv_rating)
    private val ratingLabel: TextView? = itemView.findViewById(R.id.tv_rating_label)
    private val reviews: TextView? = itemView.findViewById(R.id.tv_rating_reviews)
    private val reviewLayout: LinearLayout? = itemView.findViewById(R.id.rating_section)
    private val sectionBadge: LinearLayout? = itemView.findViewById(R.id.popular_tag_section)
    private val sectionDiscount: LinearLayout? = itemView.findViewById(R.id.discount_section)
    private var amountSoldTextView: TextView? = itemView.findViewById(R.id.amount_sold_text_view)
    private val companyNameTextView: TextView? = itemView.findViewById(R.id.tv_company_name)
    private val locationTextView: TextView? = itemView.findViewById(R.id.tv_location_with_distance)
    private val badgeCaption = itemView.findViewById<TextView>(R.id.tv_tag_label)
    private val badgeSection: LinearLayout? = itemView.findViewById(R.id.tag_view_section)
    private val badgeImageview: ImageView? = itemView.findViewById(R.id.image_view_badge)

    private val price: TextView? = itemView.findViewById(R.id.tv_price)
    private val subPrice: TextView? = itemView.findViewById(R.id.tv_from_price)

    fun bind(deal: DealData) {
        val dealAttributes = deal.attributes
        blurLayout.invisible()

        dealTitle?.text = dealAttributes.name
        discountCaption?.text = dealAttributes.discount.label

        // Without a review, the whole rating section is removed from the layout with gone, while
        // the three texts are only made invisible.
        if (dealAttributes.hasReview) {
            reviewLayout.visible()
            rating?.text = dealAttributes.reviewSummary.reviewRating.valueLabel
            ratingLabel?.text = dealAttributes.reviewSummary.reviewRating.label
            reviews?.text = dealAttributes.reviewSummary.amountOfReviews

            rating?.visible()
            ratingLabel?.visible()
            reviews?.visible()
        } else {
            reviewLayout.gone()
            rating?.invisible()
            ratingLabel?.invisible()
            reviews?.invisible()
        }

        companyNameTextView?.text = dealAttributes.companyName
        locationTextView?.text = dealAttributes.locationWithDistance

        val badges = dealAttributes.badges

        if (badges.isNotEmpty()) {
            // Only the first badge is shown; any further badges are ignored.
            val badge = badges[0]

            badgeSection?.visible()

            badgeCaption.text = badge.label
            badgeCaption.setTextColor(badge.textColor.rgba)

            val icon = badge.icon

            // The badge icon is hidden first and shown again only for an icon named popular, so a
            // recycled card never keeps an icon from an earlier badge.
            badgeImageview?.gone()
            // The section's background tint and the caption's text colour both come from the
            // badge's rgba values.
            badgeSection.setBackgoundTintList(badge.backgroundColor.rgba)

            icon?.let {
                when (icon.name) {
                    "popular" -> {
                        badgeImageview.setBackgoundTintList(icon.color.rgba)
                        badgeImageview.visible()
                    }
                }
            }
        } else {
            badgeSection?.gone()
        }

        // The from price is formatted, turned into a string with its spacing removed, and struck
        // through to show it as the old price.
        subPrice?.text = currencyFormatter.format(dealAttributes.fromPrice.amount).toString().removeSpacing()
        subPrice?.strikeThrough()

        // The current amount is divided by 100 as a double before formatting. An amount of 1299
        // becomes 12.99, which formatInHtml then renders.
        price?.text = currencyFormatter.formatInHtml(dealAttributes.price.amount / 100.toDouble())

        loadImage(dealAttributes.featuredImage, dealImage)

        sectionBadge?.visibility =
            if (dealAttributes.badges.isEmpty()) View.VISIBLE else View.VISIBLE
        sectionDiscount?.visibility =
            if (dealAttributes.discount.value.isBlank()) View.VISIBLE else View.VISIBLE

        amountSoldTextView?.text = dealAttributes.amountSoldLabel

        // The tap handler captures this bind's deal, so a tap passes the currently shown deal to
        // the callback.
        item?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                didSelectDealCallback(deal)
            }
        })
    }

}
