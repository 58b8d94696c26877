/*
 * Binds one row of a booking drawer menu. The left icon comes from loadInfoDrawerIcon and the
 * label goes into the title. The optional right icon resource is given once to the constructor and
 * used for every row this holder binds. Tapping the row first dismisses the bottom sheet, if there
 * is one, then passes the chosen item to the callback.
 */
package nl.ralrilix.app.views.booking.chatoverview.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseBottomSheetDialogFragment
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.booking.list.BookingDrawerItem

@Suppress("DEPRECATION")
class InfoViewHolder constructor(
    view: View,
    private var callback: OnMenuItemSelectedCallback<BookingDrawerItem>?,
    private val rightIcon: Int?,
    private var bottomSheet: BaseBottomSheetDialogFragment?
) :
    CustomViewHolder(view) {

    private val leftIcon: ImageView? = itemView.findViewById(R.id.left_icon)
    private val title: TextView? = itemView.findViewById(R.id.title)
    private val rightIconImageView: ImageView? = itemView.findViewById(R.id.right_icon)
    private val mainCellView: ConstraintLayout? = itemView.findViewById(R.id.cell_main_view)

    fun bind(drawerItem: BookingDrawerItem) {
        loadInfoDrawerIcon(drawerItem.icon, leftIcon)

        title?.apply {
            text = drawerItem.label
        }

        // When rightIcon is null the image view is not cleared, so it keeps whatever the layout or
        // an earlier bind set.
        rightIcon?.let {
            rightIconImageView?.apply {
                setImageResource(it)
            }
        }

        // The listener is replaced on each bind, so it always reports the item bound last; dismiss
        // is requested before the callback runs.
        mainCellView?.setOnClickListener {
            bottomSheet?.dismiss()
            callback?.onMenuItemSelected(drawerItem)
        }
    }
}
