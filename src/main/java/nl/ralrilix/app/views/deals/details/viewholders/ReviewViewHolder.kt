/*
 * Fills one review row with the reviewer's initial, name, message and a one-to-five star rating,
 * plus an optional hotel reply below it. The reviewer and reply rows contain children with the
 * same ids, so every child lookup is scoped to its own parent row and runs once at construction.
 * On every call, bind sets the message, star and reply visibility again, so a recycled holder does
 * not keep the previous review's stars or reply.
 */
package nl.ralrilix.app.views.deals.details.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.deal.details.ReviewData

class ReviewViewHolder(itemView: View) : CustomViewHolder(itemView), FunctionList {

    // Сам комментарий
    private val reviewerView: LinearLayout? = itemView.findViewById(R.id.reviewer_view)
    private val reviewerIconView =
        reviewerView?.findViewById<ConstraintLayout>(R.id.reviewer_icon_view)
    private val reviewerInitialTextView = reviewerView?.findViewById<TextView>(R.id.initial_textview)
    private val reviewerIcon = reviewerView?.findViewById<ImageView>(R.id.icon)
    /**
     * Second icon slot of the reviewer row; bind always hides it, so the reviewer shows only the
     * initial avatar.
     */
    private val reviewerRightIconView =
        reviewerView?.findViewById<ConstraintLayout>(R.id.hotel_owner_icon_view)
    private val reviewerName = reviewerView?.findViewById<TextView>(R.id.name)
    private val reviewerMessage = reviewerView?.findViewById<TextView>(R.id.review_message)
    private val reviewerRatingStarsView: LinearLayout? =
        reviewerView?.findViewById(R.id.review_stars_view)
    private val reviewerRateStar1 =
        reviewerRatingStarsView?.findViewById<AppCompatImageView>(R.id.rate_star_1)
    private val reviewerRateStar2 =
        reviewerRatingStarsView?.findViewById<AppCompatImageView>(R.id.rate_star_2)
    private val reviewerRateStar3 =
        reviewerRatingStarsView?.findViewById<AppCompatImageView>(R.id.rate_star_3)
    private val reviewerRateStar4 =
        reviewerRatingStarsView?.findViewById<AppCompatImageView>(R.id.rate_star_4)
    private val reviewerRateStar5 =
        reviewerRatingStarsView?.findViewById<AppCompatImageView>(R.id.rate_star_5)

    // Ответ отеля
    private val hotelOwnerView: LinearLayout? = itemView.findViewById(R.id.hotel_owner_view)
    /**
     * Uses the same id as the reviewer's icon slot but is searched inside hotelOwnerView; bind
     * hides it so a reply shows only its other icon.
     */
    private val hotelOwnerLeftIconView = hotelOwnerView?.findViewById<ConstraintLayout>(R.id.reviewer_icon_view)
    private val hotelOwnerIconView =
        hotelOwnerView?.findViewById<ConstraintLayout>(R.id.hotel_owner_icon_view)
    /**
     * Searched inside the owner icon view rather than the whole reply row, because that row also
     * contains an initial_textview in its other icon slot.
     */
    private val hotelOwnerIconTextView = hotelOwnerIconView?.findViewById<TextView>(R.id.initial_textview)
    private val hotelOwnerIconImage = hotelOwnerIconView?.findViewById<ImageView>(R.id.icon)
    private val companyName = hotelOwnerView?.findViewById<TextView>(R.id.name)

    private val hotelOwnerRepliedMessage = hotelOwnerView?.findViewById<TextView>(R.id.review_message)
    private val hotelOwnerRatingStarsView: LinearLayout? =
        hotelOwnerView?.findViewById(R.id.review_stars_view)

    /**
     * Works in three steps on data.attributes: remark text, then rating stars, then the reply row.
     */
    fun bind(data: ReviewData) {

        // Начальный вид
        val remark = data.attributes.remark
        reviewerIconView?.visible()
        reviewerInitialTextView?.visible()
        reviewerInitialTextView?.text = remark.initial
        // The icon image is made invisible while the initial is shown, so the reviewer avatar is
        // always a letter.
        reviewerIcon?.invisible()
        reviewerRightIconView?.gone()
        reviewerName?.text = remark.name
        reviewerMessage?.text = remark.remark
        val reviewMessageString = remark.remark
        // An empty review text hides the message view with gone instead of showing a blank line.
        if (reviewMessageString.isEmpty()) {
            reviewerMessage?.gone()
        } else {
            reviewerMessage?.visible()
        }

        // All five stars start invisible; the when below only turns some back on, so stars from an
        // earlier bind cannot remain.
        reviewerRateStar1?.invisible()
        reviewerRateStar2?.invisible()
        reviewerRateStar3?.invisible()
        reviewerRateStar4?.invisible()
        reviewerRateStar5?.invisible()

        // The stars view is hidden when the rating is not a number from 1 to 5
        // or when the last star to show is missing
        data.attributes.rating.toIntOrNull()?.let { rateInt ->
            reviewerRatingStarsView.visible()

            // Stars fill from the left. For example, rating "3" parses to 3, so stars 1 to 3 are
            // shown and stars 4 and 5 stay invisible.
            when (rateInt) {
                1 -> {
                    reviewerRateStar1?.visible()
                }
                2 -> {
                    reviewerRateStar1?.visible()
                    reviewerRateStar2?.visible()
                }
                3 -> {
                    reviewerRateStar1?.visible()
                    reviewerRateStar2?.visible()
                    reviewerRateStar3?.visible()
                }
                4 -> {
                    reviewerRateStar1?.visible()
                    reviewerRateStar2?.visible()
                    reviewerRateStar3?.visible()
                    reviewerRateStar4?.visible()
                }
                5 -> {
                    reviewerRateStar1?.visible()
                    reviewerRateStar2?.visible()
                    reviewerRateStar3?.visible()
                    reviewerRateStar4?.visible()
                    reviewerRateStar5?.visible()
                }
                else -> {
                    reviewerRatingStarsView.invisible()
                }
            }
        } ?: run {
            // Reached when toIntOrNull returns null, for example for "4.5".
            reviewerRatingStarsView.invisible()
        }


        // Если есть ответ отеля
        val reply = data.attributes.reply
        // For a reply, the right icon slot shows its image instead of an initial.
        if (!reply.isEmpty) {
            hotelOwnerView.visible()
            hotelOwnerLeftIconView?.gone()
            hotelOwnerIconView?.visible()
            hotelOwnerIconTextView?.gone()
            hotelOwnerIconImage?.visible()
            companyName?.text =  reply.name
            hotelOwnerRepliedMessage?.text = reply.reply
            // Only the reviewer's rating uses stars, so the reply row's star block is always
            // hidden.
            hotelOwnerRatingStarsView.gone()
        } else {
            // Only the parent is hidden. Its children keep the state from the last reply bind, but
            // none of them are visible.
            hotelOwnerView.gone()
        }
    }
}
