/*
 * Shows one date-grouped block of the chat overview. It puts the group's date label in a header
 * and fills a nested, non-scrolling list with that group's messages through ChatMessagesAdapter,
 * which gets the same activity. The header is shown or hidden again on each bind.
 */
package nl.ralrilix.app.views.booking.chatoverview.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.booking.messages.BookingMessageGroup
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.views.booking.chatoverview.adapters.ChatMessagesAdapter

@Suppress("DEPRECATION")
class ChatMainCellViewHolder constructor(view: View, val activity: BaseActivity) :
    CustomViewHolder(view) {

    private val title: TextView? = view.findViewById(R.id.title)
    private val messageList: NonScrollableRecyclerView? = view.findViewById(R.id.chat_messages_list)

    fun bind(messageGroup: BookingMessageGroup) {
        title?.apply {
            // An empty label hides the title.
            if (messageGroup.attributes.dateLabel != "") {
                this.visible()
                this.text = messageGroup.attributes.dateLabel
            } else {
                this.gone()
            }
        }

        // A new LinearLayoutManager and adapter are set on every bind, so a recycled holder never
        // keeps the messages of the group it showed before.
        messageList?.apply {
            layoutManager = LinearLayoutManager(applicationGlobalContext)
            adapter = ChatMessagesAdapter(messageGroup.attributes.messages, activity = activity)
        }
    }

}
