/*
 * Shows a booking's chat messages in a list and picks a layout by who sent each one.
 * getItemViewType maps origin "customer" to one view type and everything else to the other.
 * onCreateViewHolder inflates the customer or the system cell for that type, and the same holder
 * class binds both. The list is kept by reference, so the owner must call notify after changing
 * it.
 */
package nl.ralrilix.app.views.booking.chatoverview.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.adapters.BaseRecyclerViewAdapter
import nl.ralrilix.app.models.booking.messages.BookingMessage
import nl.ralrilix.app.views.booking.chatoverview.BookingMessageOriginType
import nl.ralrilix.app.views.booking.chatoverview.viewholders.ChatMessageViewHolder

class ChatMessagesAdapter(private val data: ArrayList<BookingMessage>, val activity: BaseActivity) : BaseRecyclerViewAdapter<ChatMessageViewHolder>() {
    private val CUSTOMER_TYPE = 0
    private val SYSTEM_TYPE = 1

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ChatMessageViewHolder {
        return when (itemType) {
            CUSTOMER_TYPE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.element_customer_custom_cell, parent, false)
                ChatMessageViewHolder(v, activity)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.element_system_custom_cell, parent, false)
                ChatMessageViewHolder(v, activity)
            }
        }
    }

    override fun onBindViewHolder(holder: ChatMessageViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any origin other than "customer" falls to the system type.
        return when (data[position].data.attributes.origin == BookingMessageOriginType.CUSTOMER) {
            true -> CUSTOMER_TYPE
            false -> SYSTEM_TYPE
        }
    }
}
