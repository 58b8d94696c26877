/*
 * Shows one InspirationData entry as a row: its summary title and description go into two text
 * views, and its deals are converted and shown in a nested vertical list whose taps are passed to
 * the callback given to the constructor. Each view lookup is nullable, so a row layout without one
 * of these views simply skips that part.
 */
package nl.ralrilix.app.view_modules.navigator.search

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.extensions.toDiscoverDealList
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.view_modules.navigator.discover.adapter.DiscoverDealAdapter

class InspirationDealsViewHolder(itemView: View,
                                 val context: Context,
                                 private val didSelectDealCallback: (DealData) -> Unit) : RecyclerView.ViewHolder(itemView),
        FunctionList {
    private val title: TextView? = itemView.findViewById(R.id.title_bar)
    private val description: TextView? = itemView.findViewById(R.id.description)
    private val dealList: NonScrollableRecyclerView? = itemView.findViewById(R.id.deal_list)

    fun bind(inspirationData: InspirationData) {
        title?.text = inspirationData.attributes.summary.title
        description?.text = inspirationData.attributes.summary.description

        // Each bind sets a new layout manager and adapter, so a recycled holder shows only the
        // current entry's deals and none from the row it showed before.
        dealList?.apply {
            layoutManager = LinearLayoutManager(this@InspirationDealsViewHolder.context).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            adapter = DiscoverDealAdapter(didSelectDealCallback).apply {
                loadData(inspirationData.toDiscoverDealList())
            }
        }
    }

    fun setTitleVisibilityState(show: Boolean) {
        // INVISIBLE keeps the title's space in the layout, so toggling it does not shift the
        // description and deal list.
        title?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

}
