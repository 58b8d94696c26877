/*
 * Shows Booking rows in a RecyclerView. Each row inflates the reservation cell layout and binds
 * one booking through BookingViewHolder. Every holder shares the adapter's callback for taps.
 * loadData swaps in a whole response at once.
 */
package nl.ralrilix.app.view_modules.navigator.reservation

import android.view.LayoutInflater
import android.view.ViewGroup

import nl.ralrilix.app.R
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.booking.list.Booking
import nl.ralrilix.app.models.booking.list.BookingsResponse

class BookingListAdapter( val callback: (Booking) -> Unit) : BaseRecyclerViewAdapter<BookingViewHolder>() {

    private val dataList = ArrayList<Booking>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reservation_chat_custom_cell, parent, false)
        return BookingViewHolder(view, parent.context, callback)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        val data = dataList[position]

        holder.bind(data)

    }

    /**
     * Earlier items are cleared, not appended to, so passing a second page here replaces the
     * first. notifyDataSetChanged then redraws every row.
     */
    fun loadData(response: BookingsResponse) {
        dataList.run {
            clear()
            addAll(response.data)
        }
        notifyDataSetChanged()
    }
}
