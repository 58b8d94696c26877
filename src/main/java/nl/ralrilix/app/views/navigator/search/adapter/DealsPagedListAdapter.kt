/*
 * Shows paged deals in a RecyclerView, inflating the same map-item layout for every row and
 * passing taps to the select callback. Items are diffed with equals. A single badge flag applies
 * to all rows, and the listener is notified after the first bind.
 */
package nl.ralrilix.app.views.navigator.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import nl.ralrilix.app.R
import nl.ralrilix.app.models.deal.dealModel.DealData

class DealsPagedListAdapter(
    var listener: PagedAdapterListener?,
    private val didSelectDealCallback: (DealData) -> Unit
) : PagedListAdapter<DealData, DealViewHolder>(diffCallback) {
    private var shouldShowBadge: Boolean = true

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DealData>() {
            // Both checks use equals, so a row whose contents change is treated as a different
            // item rather than as an update.
            override fun areItemsTheSame(oldItem: DealData, newItem: DealData): Boolean = oldItem.equals(newItem)
            override fun areContentsTheSame(oldItem: DealData, newItem: DealData): Boolean = oldItem.equals(newItem)
        }
    }

    override fun submitList(pagedList: PagedList<DealData>?) {
        super.submitList(pagedList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealViewHolder {
        val mapItemView = LayoutInflater.from(parent.context).inflate(R.layout.item_deal_map, parent, false)
        return DealViewHolder(mapItemView, parent.context, didSelectDealCallback)
    }

    override fun onBindViewHolder(holder: DealViewHolder, position: Int) {
        holder.bind(getItem(position)!!, shouldShowBadge)

        listener?.finished()
        // Clearing the listener means only the first bind notifies it.
        listener = null
    }

    fun getData(position: Int): DealData {
        // Positions that are not loaded yet give a default DealData instead of null.
        return getItem(position) ?: DealData()
    }

    fun updateShouldShowBadge(show: Boolean) {
        shouldShowBadge = show
        // Rebinds every row so the rows already on screen use the new badge flag.
        notifyDataSetChanged()
    }

}
