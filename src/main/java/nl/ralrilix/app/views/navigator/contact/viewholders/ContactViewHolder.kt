/*
 * Binds one contact menu group: its title goes into a text view, and its attribute items fill a
 * nested vertical list through a MenuItemAdapter. The adapter receives the same selection
 * listener, so taps on child rows reach it.
 */
package nl.ralrilix.app.views.navigator.contact.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem
import nl.ralrilix.app.models.menugroup.MenuGroupDataItem
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.views.navigator.contact.adapters.MenuItemAdapter

class ContactViewHolder(
    val view: View,
    val context: Context,
    val listener: OnMenuItemSelectedCallback<MenuGroupAttributeItem>?
) : CustomViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.tv_title)
    private val itemList: NonScrollableRecyclerView = view.findViewById(R.id.item_list)

    fun bind(data: MenuGroupDataItem) {
        title.text = data.attributes.title
        // A new layout manager and adapter are set on every bind, so a recycled holder never keeps
        // the previous group's rows.
        itemList.layoutManager = LinearLayoutManager(context)
        itemList.adapter = MenuItemAdapter(data.attributes.attributeItems, listener)
    }
}
