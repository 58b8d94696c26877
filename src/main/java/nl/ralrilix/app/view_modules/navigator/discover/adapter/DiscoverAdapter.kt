/*
 * Lays out the discover screen as four fixed rows followed by deals. The rows are the header at 0,
 * the inspiration title at 1, the inspiration list at 2 and the deal list title at 3, with one
 * deal per row from 4 on. getItemViewType maps positions to view types, and onBindViewHolder binds
 * each holder from the field behind it. Most setters notify only their own row, while deal changes
 * trigger a full refresh.
 */
package nl.ralrilix.app.view_modules.navigator.discover.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.view_modules.navigator.discover.viewholder.InspirationViewHolder
import nl.ralrilix.app.views.navigator.discover.viewholder.DealViewHolder
import nl.ralrilix.app.views.navigator.discover.viewholder.DiscoverHeaderViewHolder
import nl.ralrilix.app.views.navigator.discover.viewholder.InspirationListViewHolder
import nl.ralrilix.app.views.navigator.discover.viewholder.SectionTitleViewHolder

class DiscoverAdapter(private var inspirationListener: (InspirationData) -> Unit,
                      private var hotelNearbyListener: (Boolean) -> Unit,
                      private var inspirationScrollIndexCallback: (Int) -> Unit,
                      private val dealSelectedCallback: (DealData) -> Unit)
    : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {


    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_TITLE = 1
        const val TYPE_INSPIRATION_LIST = 2
        const val TYPE_DEAL = 3

        /**
         * These are row indexes of the fixed items, so changing one means keeping getItemViewType,
         * onBindViewHolder and the setters' notify calls in step.
         */
        const val DEAL_LIST_TITLE_POSITION = 3
        const val INSPIRATION_LIST_POSITION = 2
        const val INSPIRATION_LIST_TITLE_POSITION = 1
        const val HEADER_POSITION = 0
        const val DEFAULT_ITEM_COUNT = 4 // Default items are header, title, inspiration list and deal list title
    }

    private var inspirationList: ArrayList<InspirationData>
    private var deals: ArrayList<DealData>
    private var dealListTitle: String
    private var headerImageUrl: String

    init {
        inspirationList = ArrayList()
        deals = ArrayList()

        dealListTitle = ""
        headerImageUrl = ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discover_header, parent, false)
                DiscoverHeaderViewHolder(view, hotelNearbyListener)
            }
            TYPE_TITLE -> SectionTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_section_title_cell, parent, false))
            TYPE_INSPIRATION_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspiration_list_cell, parent, false)
                InspirationListViewHolder(view, inspirationListener, inspirationScrollIndexCallback)
            }
            TYPE_DEAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_deal, parent, false)
                DealViewHolder(view, dealSelectedCallback)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inspiration_cell, parent, false)
                InspirationViewHolder(view, inspirationListener)
            }
        }
    }

    /**
     * The four fixed rows are always counted, so with no deals the list still shows the header,
     * both titles and the inspiration list, and 10 deals give 14 rows.
     */
    override fun getItemCount(): Int = DEFAULT_ITEM_COUNT + deals.size

    /**
     * Deal rows start after the fixed rows, so position 4 binds deals[0] and position 13 binds
     * deals[9].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InspirationViewHolder -> holder.bind(inspirationList[position])
            is SectionTitleViewHolder -> {
                // Both titles share one view type, so the position decides the text: row 1 gets a
                // translated label and row 3 the stored deal list title.
                when (position) {
                    INSPIRATION_LIST_TITLE_POSITION -> holder.bind(getTranslation("9649.WhyNot_DiscoverTitel"))
                    DEAL_LIST_TITLE_POSITION -> holder.bind(dealListTitle)
                }
            }
            is InspirationListViewHolder -> holder.bind(inspirationList)
            is DiscoverHeaderViewHolder -> holder.bind(headerImageUrl)
            is DealViewHolder -> holder.bind(deals[position - DEFAULT_ITEM_COUNT])
        }
    }

    fun setInspirations(inspirationDeals: ArrayList<InspirationData>) {
        // Keeps the passed list itself, so later addInspirationSearchExamples calls append to the
        // caller's list.
        this.inspirationList = inspirationDeals
        // Only row 2 is rebound, because that single row shows the whole inspiration list.
        notifyItemRangeChanged(INSPIRATION_LIST_POSITION, 1)
    }

    fun addInspirationSearchExamples(inspirationSearchExamples: ArrayList<InspirationData>) {
        this.inspirationList.addAll(inspirationSearchExamples)
        notifyDataSetChanged()
    }

    fun setDeals(deals: ArrayList<DealData>) {
        // The field now refers to the caller's list, so clearDeals and addDeals change that list
        // in place.
        this.deals = deals
        notifyDataSetChanged()
    }

    fun clearDeals() {
        this.deals.clear()
    }

    fun addDeals(deals : ArrayList<DealData>) {
        this.deals.addAll(deals)
        notifyDataSetChanged()
    }

    fun setDealListTitle(title: String) {
        this.dealListTitle = title
        // Only row 3 shows the deal list title, so that single row is rebound.
        notifyItemRangeChanged(DEAL_LIST_TITLE_POSITION, 1)
    }

    fun setHeaderImageUrl(url: String) {
        this.headerImageUrl = url
        notifyItemRangeChanged(HEADER_POSITION, 1)
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 1 and 3 share the title type, and any position from 4 up is treated as a deal.
        return when (position) {
            HEADER_POSITION -> TYPE_HEADER
            INSPIRATION_LIST_TITLE_POSITION, DEAL_LIST_TITLE_POSITION -> TYPE_TITLE
            INSPIRATION_LIST_POSITION -> TYPE_INSPIRATION_LIST
            else -> TYPE_DEAL
        }
    }
}
