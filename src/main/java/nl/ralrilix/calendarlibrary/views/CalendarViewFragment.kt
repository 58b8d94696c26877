/*
 * Shows fragment_calendar_view through BaseFragment. Once the activity is created, it builds a
 * local set of dates holding only the current moment.
 */
package nl.ralrilix.calendarlibrary.views

import android.os.Bundle

import java.util.Calendar
import java.util.Date
import java.util.HashSet

import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.base.fragment.BaseFragment

class CalendarViewFragment : BaseFragment(
    R.layout.fragment_calendar_view
) {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val weirdDates = HashSet<Date>()
        val timeNow = Calendar.getInstance()
        weirdDates.add(timeNow.time)
    }

}
