/*
 * Binds one titled group of deals in an outer list by showing its title and filling a nested
 * vertical RecyclerView. A fresh DealsAdapter is created for the nested list, and it hands taps
 * back through the callback given at construction.
 */
package nl.ralrilix.app.view_modules.navigator.discover.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.view_modules.navigator.discover.adapter.DealsAdapter
import nl.ralrilix.app.view_modules.navigator.discover.adapter.models.DiscoverDeal

class DiscoverDealViewHolder(itemView: View, val context: Context, private val didSelectDealCallback: (dealData: DealData) -> Unit) : RecyclerView.ViewHolder(itemView), FunctionList {

    private val dealTitleTextView: TextView? = itemView.findViewById<TextView>(R.id.title_bar)
    val dealsList: RecyclerView? = itemView.findViewById<RecyclerView>(R.id.deal_list)

    fun bind(data: DiscoverDeal) {
        dealTitleTextView?.text = data.title
        dealsList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // A new adapter on each bind keeps a recycled holder from showing the previous group's
        // deals.
        val adapter = DealsAdapter(didSelectDealCallback)
        dealsList?.adapter = adapter
        // A null list leaves the new adapter without data.
        data.list?.let { list ->
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        }
    }
}
