/*
 * Feeds a RecyclerView with a list of deals in which a soft update banner may sit at index 1.
 * getItemViewType picks the banner layout for SoftUpdateBanner entries and the deal layout for
 * everything else, and onBindViewHolder casts each entry to match its holder. setData replaces the
 * contents. addData appends a page, and on a first page it places the banner when the client
 * settings flag a soft update.
 */
package nl.ralrilix.app.view_modules.navigator.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.interfaces.DealListItem
import nl.ralrilix.app.models.banner.SoftUpdateBanner
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.views.navigator.discover.viewholder.DealViewHolder
import nl.ralrilix.app.views.navigator.search.viewholder.SoftUpdateBannerViewHolder

class DealsAdapter(private val callback: (DealData) -> Unit) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private lateinit var dealList: ArrayList<DealListItem>
    /**
     * Taken from the parent in onCreateViewHolder, so it is set only after the first holder has
     * been created.
     */
    private lateinit var context: Context

    init {
        dealList = ArrayList()
    }

    companion object {
        const val TYPE_DEAL = 0
        const val TYPE_SOFT_UPDATE_BANNER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        when (viewType) {
            TYPE_SOFT_UPDATE_BANNER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_soft_update_banner,  parent, false)
                return SoftUpdateBannerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_deal, parent, false)
                return DealViewHolder(view, callback)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = if (dealList[position] is SoftUpdateBanner) TYPE_SOFT_UPDATE_BANNER else TYPE_DEAL

    override fun getItemCount(): Int = dealList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DealViewHolder -> holder.bind(dealList[position] as DealData)
            is SoftUpdateBannerViewHolder -> holder.bind(dealList[position] as SoftUpdateBanner)
        }
    }

    /**
     * Empties the list without a change notification, so a later addData call counts as a first
     * page again.
     */
    fun clearData() {
        dealList.clear()
    }

    fun setData(dealList: ArrayList<DealData>) {
        this.dealList.clear()
        this.dealList.addAll(dealList)
        notifyDataSetChanged()
    }

    fun addData(dealList: ArrayList<DealData>) {
        // Inside this method dealList is the parameter, which shadows the field. The test below is
        // therefore true only when the field was empty before, e.g. 0 items plus a page of 10
        // gives itemCount 10 == 10.
        val start = itemCount
        this.dealList.addAll(dealList)
        // On a first page that holds deals, insert the soft update banner as second item
        if (itemCount == dealList.size && dealList.isNotEmpty() && hasSoftUpdate()) {
            getSystemSetting {
                this@DealsAdapter.dealList.add(1, SoftUpdateBanner(getTranslation("10018.WhyNot_UpdateAppBannerTitle"), it.data.attributes.storeURLs.android))
                notifyItemInserted(1)
            }
        }
        notifyItemRangeInserted(start, dealList.size)
    }

    /**
     * Reads the first client settings entry and returns false when there are no entries.
     */
    private fun hasSoftUpdate(): Boolean {
        return clientSettings.currentClientSettings.data.isNotEmpty() &&
                clientSettings.currentClientSettings.data[0].attributes.softUpdate
    }
}
