/*
 * Shows a list of DiscoverDeal items in the inspiration deal cell, with each
 * DiscoverDealViewHolder given the parent context and the selection callback. loadData is the only
 * way the contents change.
 */
package nl.ralrilix.app.view_modules.navigator.discover.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.view_modules.navigator.discover.adapter.models.DiscoverDeal
import nl.ralrilix.app.view_modules.navigator.discover.viewholder.DiscoverDealViewHolder

class DiscoverDealAdapter(private val didSelectDealCallback: (DealData) -> Unit) : BaseRecyclerViewAdapter<DiscoverDealViewHolder>() {

    private var dataList: ArrayList<DiscoverDeal>

    init {
        dataList = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverDealViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspiration_deal_custom_cell, parent, false)
        return DiscoverDealViewHolder(view, parent.context, didSelectDealCallback)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: DiscoverDealViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    /**
     * Copies the entries into the adapter's own list, replacing all previous items, then redraws
     * every row.
     */
    fun loadData(data: ArrayList<DiscoverDeal>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }
}
