/*
 * RecyclerView adapter that inflates one menu_item_cell per MenuGroupAttributeItem and binds it
 * through MenuItemViewHolder. The listener is handed to each holder so selections reach the
 * caller. The adapter never changes the list, so the caller must notify the adapter after editing
 * it.
 */
package nl.ralrilix.app.views.navigator.contact.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem
import nl.ralrilix.app.views.navigator.contact.viewholders.MenuItemViewHolder

class MenuItemAdapter(
    private val menuItemList: ArrayList<MenuGroupAttributeItem>,
    val listener: OnMenuItemSelectedCallback<MenuGroupAttributeItem>?
) : BaseRecyclerViewAdapter<MenuItemViewHolder>() {

    /**
     * Taken from the parent on the first onCreateViewHolder call.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        this.context = parent.context
        return MenuItemViewHolder(
            view = LayoutInflater.from(this.context)
                .inflate(R.layout.menu_item_cell, parent, false),
            context = this.context,
            listener = this.listener
        )
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(
            data = this.menuItemList[position]
        )
    }

    /**
     * Follows the caller's list by reference, so the count changes as soon as that list changes.
     */
    override fun getItemCount(): Int {
        return this.menuItemList.size
    }

}
