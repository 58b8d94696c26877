/*
 * Adapter that shows each item's attributes in an AboutAppViewHolder built from
 * item_about_app_cell. It keeps the list it was given, not a copy, so updateData changes the
 * caller's list.
 */
package nl.ralrilix.app.views.app.about

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.about.app.AboutAppInfoDataItem

class AboutAppAdapter(private val dataList: ArrayList<AboutAppInfoDataItem>) :
    BaseRecyclerViewAdapter<AboutAppViewHolder>() {

    // MARK: - Life cycle
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutAppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_about_app_cell, parent, false)
        return AboutAppViewHolder(view)
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: AboutAppViewHolder, position: Int) {
        holder.bind(dataList[position].attributes)
    }

    /**
     * Clears and refills the held list in place, then redraws every row, since no per-item changes
     * are worked out.
     */
    fun updateData(_dataList: ArrayList<AboutAppInfoDataItem>) {
        this.dataList.clear()
        this.dataList.addAll(_dataList)
        notifyDataSetChanged()
    }
}
