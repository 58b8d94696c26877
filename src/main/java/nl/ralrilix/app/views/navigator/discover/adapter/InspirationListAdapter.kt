/*
 * Shows a list of inspiration cells. Each row inflates item_inspiration_cell, wraps it in an
 * InspirationViewHolder that gets the click callback, and binds the item at its position. The list
 * starts empty, so nothing shows until updateData is called.
 */
package nl.ralrilix.app.views.navigator.discover.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.view_modules.navigator.discover.viewholder.InspirationViewHolder

class InspirationListAdapter(
    private var inspirationListener: (InspirationData) -> Unit
) : BaseRecyclerViewAdapter<InspirationViewHolder>() {

    private var inspirationList: ArrayList<InspirationData> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): InspirationViewHolder {
        val viewFromXML =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_inspiration_cell,
                    parent, false
                )
        return InspirationViewHolder(viewFromXML, inspirationListener)
    }

    override fun getItemCount(): Int {
        return this.inspirationList.size
    }

    override fun onBindViewHolder(holder: InspirationViewHolder, position: Int) {
        val inspiration = inspirationList[position]
        holder.bind(inspiration)
    }

    fun updateData(inspirationList: ArrayList<InspirationData>) {
        // The caller's list is kept by reference, not copied. notifyDataSetChanged then rebinds
        // every visible row, with no per-item animations.
        this.inspirationList = inspirationList
        notifyDataSetChanged()
    }


}
