/*
 * Feeds a list of InspirationData into a RecyclerView: each entry gets an inflated
 * item_custom_cell_theme_page row, bound through InspirationDealsViewHolder with the shared
 * deal-selection callback. The adapter also keeps the most recently created holder, so hideTitle
 * and showTitle act on that one row's title.
 */
package nl.ralrilix.app.view_modules.navigator.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.inspiration.InspirationData

class ThemePageDrawerAdapter(private var dataList: ArrayList<InspirationData>,
                             private val didSelectDealCallback: (DealData) -> Unit): BaseRecyclerViewAdapter<InspirationDealsViewHolder>() {

    /**
     * Holds only the last holder created; calling hideTitle or showTitle before onCreateViewHolder
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewholder: InspirationDealsViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspirationDealsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_custom_cell_theme_page, parent, false)
        viewholder = InspirationDealsViewHolder(view, parent.context, didSelectDealCallback)
        return viewholder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: InspirationDealsViewHolder, position: Int) {
        val item = dataList[position]
        holder.bind(item)

    }

    fun hideTitle() {
        viewholder.setTitleVisibilityState(false)
    }

    fun showTitle() {
        viewholder.setTitleVisibilityState(true)
    }
}
