/*
 * Renders one selectable arrangement row: the title, the labels, the price and a struck-through
 * from-price. The container background and radio icon are picked from the selected and sold-out
 * states. Taps on the container go to the adapter's callback, which decides the selection and
 * rebinds.
 */
package nl.ralrilix.app.views.arrangements

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.arrangements.Arrangement

class ArrangementViewHolder(
        val view: View,
        val callback: (Arrangement) -> Unit
) : CustomViewHolder(view) {

    private val arrangementContainer = view.findViewById<LinearLayout>(R.id.arrangement_container)
    private val arrangementSelectButton = view.findViewById<ImageView>(R.id.radio_button_image_view)
    private val arrangementTitleTextView = view.findViewById<TextView>(R.id.arrangement_title_text_view)
    private val arrangementDiscountTextView = view.findViewById<TextView>(R.id.tv_discount_label_arrangement)
    private val arrangementSoldTextView = view.findViewById<TextView>(R.id.amount_sold_text_view_arrangement)
    private val arrangementFromPriceTextView= view.findViewById<TextView>(R.id.tv_from_price)
    private val arrangementPriceTextView= view.findViewById<TextView>(R.id.tv_price)
    /**
     * Keeps the layout's original title colours so that a recycled row can restore them after a
     * sold-out item greyed the title.
     */
    private val titleTextColor = arrangementTitleTextView.textColors



    fun bind(arrangement: Arrangement, isSelected: Boolean) {
        arrangementTitleTextView.text = arrangement.attributes.title
        arrangementDiscountTextView.text = arrangement.attributes.discountLabel
        arrangementSoldTextView.text = arrangement.attributes.amountSoldLabel
        // The amount is divided by 100 before formatting. With an integer amount this truncates,
        // so 1999 gives 19.
        arrangementPriceTextView.text = currencyFormatter.formatInHtml(arrangement.attributes.price.amount/100)
        arrangementFromPriceTextView.text = currencyFormatter.formatInHtml(arrangement.attributes.fromPrice.amount/100)
        // The flag is only ever OR-ed in, so the from-price is struck through on every row.
        arrangementFromPriceTextView.paintFlags = arrangementFromPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG




        // A sold-out row gets the inactive background even when isSelected is true.
        arrangementContainer.background = if (isSelected && !arrangement.attributes.soldOut) {
            getAppDrawable(R.drawable.element_active_arrangement)
        } else {
            getAppDrawable(R.drawable.element_inactive_arrangement)
        }
        // Sold-out takes precedence over selection, so a sold-out row always shows the disabled
        // icon.
        arrangementSelectButton.background = if (arrangement.attributes.soldOut) {
            getAppDrawable(R.drawable.ic_radio_button_disabled)
        } else if (isSelected) {
            getAppDrawable(R.drawable.ic_radio_button_checked)
        } else {
            getAppDrawable(R.drawable.ic_radio_button_unchecked)
        }

        // Both branches set the colour and the flag because holders are reused. Without the else
        // branch, a recycled row would keep a grey, struck-through title.
        if (arrangement.attributes.soldOut) {
            arrangementTitleTextView.setTextColor(getAppColor(R.color.grey))
            arrangementTitleTextView.paintFlags = arrangementTitleTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            arrangementTitleTextView.setTextColor(titleTextColor)
            arrangementTitleTextView.paintFlags = arrangementTitleTextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        // The listener is reset on each bind so that it captures the arrangement now shown.
        arrangementContainer.setOnClickListener { callback.invoke(arrangement) }
    }
}
