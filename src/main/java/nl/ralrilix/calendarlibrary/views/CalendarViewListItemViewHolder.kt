/*
 * Holds one list row and draws its CalendarView from CalendarData when bound. The view is looked
 * up as nullable, so bind does nothing when the row lacks calendar_view.
 */
package nl.ralrilix.calendarlibrary.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.interfaces.AdapterInternalCallback
import nl.ralrilix.calendarlibrary.models.CalendarData

class CalendarViewListItemViewHolder(
    view: View, private val internalCallback: AdapterInternalCallback
): RecyclerView.ViewHolder(view) {
    private var calendarViewList = arrayListOf<CalendarView>()
    var calendarView: CalendarView? = view.findViewById(R.id.calendar_view)

    fun bind(
        calendarData: CalendarData
    ) {
        calendarView?.apply {
            with(calendarData) {
                plotCalendar(targetCalendar,calendarData, internalCallback)
                // this@apply is the CalendarView, which is appended on every bind, so a reused
                // holder collects repeated entries of the same view.
                calendarViewList.add(this@apply)
            }
        }
    }

}
