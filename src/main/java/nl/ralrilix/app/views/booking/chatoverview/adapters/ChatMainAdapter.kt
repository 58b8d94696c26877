package nl.ralrilix.app.views.booking.chatoverview.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.extensions.isValidIndex
import nl.ralrilix.app.models.booking.messages.BookingMessageGroup
import nl.ralrilix.app.models.booking.messages.PostMessageResponse
import nl.ralrilix.app.views.booking.chatoverview.viewholders.ChatMainCellViewHolder
import java.util.Date

/**
 * Holds message groups, with at most one group expected per dateLabel.
 */
class ChatMainAdapter (val activity: BaseActivity) : BaseRecyclerViewAdapter<ChatMainCellViewHolder>() {
    private val data: ArrayList<BookingMessageGroup> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ChatMainCellViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_custom_cell, parent, false)
        return ChatMainCellViewHolder(v, activity)
    }

    override fun onBindViewHolder(holder: ChatMainCellViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The first load takes every group. Later loads replace a changed group whose dateLabel
     * matches a group held, and append a group with a new dateLabel.
     */
    fun loadData(newData: ArrayList<BookingMessageGroup>) {
        if (data.isEmpty()) {
            data.addAll(newData)
            notifyDataSetChanged()
        } else {
            // dateLabel is the day's display label (such as "Today"), not a yyyy-MM-dd date, so
            // groups are matched by label.
            val currentDate = dateFormatter.format("yyyy-MM-dd", Date())
            for (item in newData) {
                // Get current day
                if (containsBooking(item)) {
                    // Check if there is a day present that equals!
                    // Iterate over a copy, the list is changed while replacing
                    for (bookingItem in ArrayList(data)) {
                        // If exists, replace!
                        if (bookingItem.attributes.dateLabel == item.attributes.dateLabel && !data.contains(item)) {
                            // The replacement is appended at the end, not put back at the removed
                            // position.
                            removeItem(bookingItem) {
                                // Replace!
                                if (it) addItem(item)
                            }
                        }
                    }
                } else {
                    addItem(item)
                }
            }
        }
    }

    /**
     * If a group for the message's date exists, it is swapped for the response group, which moves
     * it to the end. Otherwise the group is appended.
     */
    fun appendMessage(postMessageResponse: PostMessageResponse) {
        if (containsBooking(postMessageResponse.data)) {
            // Update item
            // Check if there is a day present that equals!
            // Iterate over a copy, the list is changed while replacing
            ArrayList(data).forEach {
                // If exists, replace!
                if (it.attributes.dateLabel == postMessageResponse.data.attributes.dateLabel) {
                    removeItem(it) {
                        // Replace!
                        if (it) addItem(postMessageResponse.data)
                    }
                }
            }
        } else {
            addItem(postMessageResponse.data)
        }
    }

    private fun containsBooking(item: BookingMessageGroup): Boolean {
        for (i in data) {
            if (i.attributes.dateLabel == item.attributes.dateLabel) {
                return true
            }
        }

        return false
    }


    private fun removeItem(item: BookingMessageGroup, succeed: (Boolean) -> Unit) {
        // indexOf uses equals and returns -1 when the item is absent.
        val removeIndex = data.indexOf(item)

        when (isValidIndex(removeIndex)) {
            true -> {
                data.removeAt(removeIndex)
                notifyItemRemoved(removeIndex)
                succeed(true)
            }
            false -> {
                succeed(false)
            }
        }
    }

    internal fun addItem(item: BookingMessageGroup) {
        data.add(item)
        // indexOf finds the first equal entry. That is the appended slot only when no equal group
        // was already in the list.
        val index = data.indexOf(item)
        when (isValidIndex(index)) {
            true -> notifyItemInserted(index)
            false -> {
                // Do nothing!
            }
        }
    }
}
