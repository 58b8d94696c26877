package nl.ralrilix.calendarlibrary.views

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.calendarlibrary.R

/**
 * This is the viewHolder class for a grid item of the month date.
 * Item views are connected one-to-one with this view holder.
 */
class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once when the holder is created, so binding a recycled item reuses these
     * references instead of searching the layout again.
     */
    var dayText: TextView = itemView.findViewById(R.id.day_textView)
    var captionText: TextView = itemView.findViewById(R.id.caption_textView)
    var mainView: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.day_cell_main)
    var mainCellFrame = itemView.findViewById<LinearLayout>(R.id.main_cell_frame)
    /**
     * Left and right overlay halves are separate views, so each side can be set on its own.
     */
    var overlayBackgroundLeft: FrameLayout = itemView.findViewById<FrameLayout>(R.id.overlay_background_left)
    var overlayBackgroundRight: FrameLayout = itemView.findViewById<FrameLayout>(R.id.overlay_background_right)
}
