/*
 * RecyclerView adapter that shows one ContactViewHolder cell per MenuGroupDataItem. Each holder
 * gets the listener, so selecting an item is reported back to the caller. loadData swaps in new
 * contents and redraws every row.
 */
package nl.ralrilix.app.views.navigator.contact.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem
import nl.ralrilix.app.models.menugroup.MenuGroupDataItem
import nl.ralrilix.app.views.navigator.contact.viewholders.ContactViewHolder

class ContactListAdapter(
    private val dataList: ArrayList<MenuGroupDataItem>,
    val listener: OnMenuItemSelectedCallback<MenuGroupAttributeItem>?
) :
    BaseRecyclerViewAdapter<ContactViewHolder>() {

    /**
     * Set on the first onCreateViewHolder call. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        this.context = parent.context
        return ContactViewHolder(
            view = LayoutInflater.from(this.context).inflate(
                R.layout.item_contact_list_cell,
                parent,
                false
            ),
            context = this.context,
            listener = listener
        )
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(data = this.dataList[position])
    }

    override fun getItemCount(): Int {
        return this.dataList.size
    }

    /**
     * Mutates the list given to the constructor, which the caller may also hold. Passing that same
     * list here empties it, because clear runs before addAll.
     */
    fun loadData(updatedList:ArrayList<MenuGroupDataItem>) {
        this.dataList.clear()
        this.dataList.addAll(elements = updatedList)
        notifyDataSetChanged()
    }

}
