/*
 * Fills one menu row with a caption, an optional sub-caption and an optional icon, and reports
 * taps on the whole cell to the listener with the bound item. The icon resource comes from
 * iconInflater, and the icon is hidden when that gives none.
 */
package nl.ralrilix.app.views.navigator.contact.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem

class MenuItemViewHolder(
    val view: View,
    val context: Context,
    val listener: OnMenuItemSelectedCallback<MenuGroupAttributeItem>?
) : CustomViewHolder(view) {

    private val cellIcon: ImageView = view.findViewById(R.id.flag_icon)
    private val forwardArrow: ImageView = view.findViewById(R.id.forward_arrow)
    private val caption: TextView = view.findViewById(R.id.item_caption)
    private val subCaption: TextView = view.findViewById(R.id.item_sub_caption)
    private val mainView: ConstraintLayout = view.findViewById(R.id.item_menu_cell)

    fun bind(data: MenuGroupAttributeItem) {
        caption.text = data.title
        subCaption.text = data.subTitle
        // Only an exactly empty subtitle hides the sub-caption; a subtitle made of spaces still
        // shows.
        subCaption.isVisible = data.subTitle != ""
        // The click listener is replaced on each bind, so it always carries the item currently
        // shown.
        mainView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.onMenuItemSelected(data)
            }
        })

        val imageResource = iconInflater.inflateMenuItem(data)

        if (imageResource != null) {
            cellIcon.setImageResource(imageResource)
            cellIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            cellIcon.visibility = View.INVISIBLE
        }
    }
}
