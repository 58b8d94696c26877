/*
 * Lists booking drawer items with one cell layout. Each holder is given the shared selection
 * callback, the optional right icon resource and the optional bottom sheet when it is created. It
 * is then bound to the item at its position. The list is used as given, so any change to it needs
 * a notify call from the owner.
 */
package nl.ralrilix.app.views.booking.chatoverview.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.base.fragments.BaseBottomSheetDialogFragment
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.booking.list.BookingDrawerItem
import nl.ralrilix.app.views.booking.chatoverview.viewholders.InfoViewHolder

class InfoDrawerListAdapter(private val data: ArrayList<BookingDrawerItem>, private val rightIcon: Int?, private val callback: OnMenuItemSelectedCallback<BookingDrawerItem>, private val bottomSheet: BaseBottomSheetDialogFragment?) : BaseRecyclerViewAdapter<InfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): InfoViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_info_drawer_custom_cell, parent, false)
        // rightIcon and bottomSheet may be null, and the holder receives them as they are.
        return InfoViewHolder(v, callback, rightIcon, bottomSheet)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
