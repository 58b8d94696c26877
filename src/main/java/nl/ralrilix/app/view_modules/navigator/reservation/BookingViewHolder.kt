/*
 * Binds one booking to a reservation chat cell. The cell shows the conversation's name, time
 * label, last message and avatar, using a default drawable for the avatar. It also shows the
 * booking's date range, run through textFormatter. A tap on the main frame hands the booking to
 * the callback shared by all cells.
 */
package nl.ralrilix.app.view_modules.navigator.reservation

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.booking.list.Booking

class BookingViewHolder(val view: View, val context: Context, val callback: (Booking) -> Unit): CustomViewHolder(view) {
    private val mainFrame = view.findViewById<LinearLayout>(R.id.main_frame)
    private val avatar = view.findViewById<CircleImageView>(R.id.avatar)
    private val hotelName = view.findViewById<TextView>(R.id.hotel_name)
    private val receivedTime = view.findViewById<TextView>(R.id.received_time_text_view)
    private val description = view.findViewById<TextView>(R.id.reservation_description)
    private val lastSeen = view.findViewById<TextView>(R.id.last_message_text_view)
    private val badgeView = view.findViewById<LinearLayout>(R.id.badge_view)
    private val badgeText = view.findViewById<TextView>(R.id.badge_text)

    @SuppressLint("SetTextI18n")
    fun bind(data: Booking) {
        // The text views and the frame are reached with ?., so if the inflated layout lacks one of
        // these ids, that field is skipped rather than throwing.
        hotelName?.text = data.attributes.conversation.name
        receivedTime?.text = data.attributes.conversation.lastMessage.timeLabel
        description?.text = textFormatter.formatToBookingCellText(data.attributes.dateRange)
        loadImage(data.attributes.conversation.avatar, R.drawable.ic_avatar_default, avatar)
        lastSeen?.text = data.attributes.conversation.lastMessage.message

        // The click listener is replaced on each bind, so a recycled frame passes its current
        // booking to the callback.
        mainFrame?.setOnClickListener {
            callback.invoke(data)
        }
    }


}
