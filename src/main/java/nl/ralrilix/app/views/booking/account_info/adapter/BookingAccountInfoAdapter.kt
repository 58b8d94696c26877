/*
 * Shows a list of items in a RecyclerView where every row uses the same view type, fixed at
 * construction. Each row is bound by an IconTextViewHolder that also receives the selection
 * listener. setData swaps the whole list and redraws all rows.
 */
package nl.ralrilix.app.views.booking.account_info.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.views.booking.account_info.ItemSelectedListener
import nl.ralrilix.app.views.booking.account_info.adapter.viewholder.IconTextViewHolder

class BookingAccountInfoAdapter(private var type: Int, private var items: ArrayList<Any>, private var listener: ItemSelectedListener<Any>) : BaseRecyclerViewAdapter<IconTextViewHolder>() {

    companion object {
        const val TYPE_SALUTATION = 0
        const val TYPE_COUNTRY_CODE = 2
    }

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconTextViewHolder {
        this.context = parent.context
        // item_deal is the fallback layout for any type other than the two constants, which both
        // inflate item_icon_text.
        var view: View = LayoutInflater.from(this.context).inflate(R.layout.item_deal, parent, false)

        when (viewType) {
            TYPE_SALUTATION -> view = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false)
            TYPE_COUNTRY_CODE -> view = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false)
        }

        return IconTextViewHolder(viewType, view, this.context, this.listener)
    }

    override fun getItemCount() = this.items.size

    override fun getItemViewType(position: Int): Int {
        // Every position reports the constructor's type, so onCreateViewHolder sees only that one
        // viewType.
        return this.type
    }

    override fun onBindViewHolder(holder: IconTextViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    fun setData(items: ArrayList<Any>) {
        this.items = items
        // The list reference is replaced, not copied, and every row is rebound.
        notifyDataSetChanged()
    }
}
