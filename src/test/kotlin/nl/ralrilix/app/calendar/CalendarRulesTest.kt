package nl.ralrilix.app.calendar

import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import nl.ralrilix.app.Host
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.extensions.monthsBetweenUntil
import nl.ralrilix.app.modules.textformatter.TextFormatter
import nl.ralrilix.app.search.SearchScreen
import nl.ralrilix.calendarlibrary.R
import nl.ralrilix.calendarlibrary.adapters.CalendarViewMainAdapter
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.modules.CurrencyFormatter
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder
import nl.ralrilix.calendarlibrary.modules.LocaleHandler
import nl.ralrilix.calendarlibrary.views.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calendar library's rules that the date jobs (search job 6, deal job 8) rest on, and the date and price texts. */
@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest {
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    @Before fun install() = Host.freshInstall()

    // Day taps (jobs 6 and 8): start, end, an earlier day moves the start, a tap on a full range clears it, same day = one night;
    // with prices, the check-out-only day
    @Test
    fun rangeRules() {
        DateRangeHolder.clearRange()
        DateRangeHolder.setRange(day.parse("2030-03-10")!!)
        DateRangeHolder.setRange(day.parse("2030-03-08")!!)
        assertEquals(day.parse("2030-03-08"), DateRangeHolder.startDate)
        assertNull(DateRangeHolder.endDate)

        DateRangeHolder.setRange(day.parse("2030-03-12")!!)
        assertEquals(day.parse("2030-03-12"), DateRangeHolder.endDate)
        assertTrue(DateRangeHolder.isBetweenRange(day.parse("2030-03-10")!!))
        assertFalse(DateRangeHolder.isBetweenRange(day.parse("2030-03-08")!!))
        assertFalse(DateRangeHolder.isBetweenRange(day.parse("2030-03-12")!!))

        DateRangeHolder.setRange(day.parse("2030-03-20")!!)
        assertNull(DateRangeHolder.startDate)
        assertTrue(DateRangeHolder.reset)

        DateRangeHolder.setRange(day.parse("2030-03-20")!!)
        DateRangeHolder.setRange(day.parse("2030-03-20")!!)
        assertEquals(day.parse("2030-03-21"), DateRangeHolder.endDate)
        assertFalse(DateRangeHolder.reset)

        // With prices (job 8): a day without one picks nothing; a start hands on its first unpriced day, which ends the stay
        DateRangeHolder.clearRange()
        CalendarViewMainAdapter().showCaption(true).setAvailabilityList(arrayListOf("2030-03-04", "2030-03-05", "2030-03-06"))
            .setLastAvailableOption(day.parse("2030-03-31")).setCaptionData(hashMapOf("2030-03-04" to 5950, "2030-03-05" to 5950, "2030-03-06" to 6950))
        val march = plot("2030-03-01").first
        cell(march, 10).performClick()
        assertNull(DateRangeHolder.startDate)
        cell(march, 5).performClick()
        assertEquals(day.parse("2030-03-07"), DateRangeHolder.firstCheckOutOnlyDate)
        march.dateViewAdapter.notifyDataSetChanged()
        cell(march, 7).findViewById<View>(R.id.main_cell_frame).performClick()
        assertEquals(day.parse("2030-03-07"), DateRangeHolder.endDate)
        DateRangeHolder.resetState()
    }

    /** The cell of [dayOfMonth] in a plotted month view, laid out as on a phone. */
    private fun cell(view: CalendarView, dayOfMonth: Int): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, view.measuredHeight)
        return SearchScreen.descendants(view.dateRecyclerView).first {
            it.id == R.id.day_cell_main && it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.day_textView).text.toString() == "$dayOfMonth"
        }
    }

    /** Plots [month] in a month view as the calendar list does; gives the view and its days. */
    private fun plot(month: String): Pair<CalendarView, List<Date>> {
        val parent = FrameLayout(Application.appContext)
        val view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_calendar_view_cell, parent, false)
            .findViewById<CalendarView>(R.id.calendar_view)
        val target = Calendar.getInstance().apply { time = day.parse(month)!! }
        val adapter = CalendarViewMainAdapter()
        view.plotCalendar(target, CalendarData(target, null).setParentAdapter(adapter), adapter)
        @Suppress("UNCHECKED_CAST")
        val days = view.dateViewAdapter.javaClass.getDeclaredField("dateList").apply { isAccessible = true }.get(view.dateViewAdapter) as List<Date>
        return view to days
    }

    // The month grid (jobs 6 and 8): Monday first, the 1st after its lead-in days, whole weeks, one grid per month view
    @Test
    fun monthGrid() {
        LocaleHandler.setLocale("en-GB")
        val (view, september) = plot("2025-09-01") // a Monday
        assertEquals(35, september.size)
        assertEquals(day.parse("2025-09-01"), september[0])
        assertEquals(1, SearchScreen.descendants(view).count { it.id == R.id.dates_recyclerview })
        assertEquals("Mon", view.mondayTextView.text.toString())

        LocaleHandler.setLocale("nl-NL")
        val (nlView, june) = plot("2025-06-01") // a Sunday
        assertEquals(42, june.size)
        assertEquals(day.parse("2025-05-26"), june[0])
        assertEquals(day.parse("2025-06-01"), june[6])
        assertEquals("Ma", nlView.mondayTextView.text.toString())

        assertEquals(28, plot("2021-02-01").second.size) // 28 days from a Monday

        // The months the deal calendar loads to show a preselected stay's end month (job 8)
        assertEquals(3, day.parse("2021-01-15")!!.monthsBetweenUntil(day.parse("2021-03-10")!!))
        assertEquals(2, day.parse("2021-01-31")!!.monthsBetweenUntil(day.parse("2021-02-01")!!))
    }

    // The dates bar (job 6) and the per-night price captions (job 8)
    @Test
    fun dateAndPriceTexts() {
        val from = day.parse("2030-03-04")!!
        val till = day.parse("2030-03-06")!!
        assertEquals(SearchScreen.rangeText(from, till), TextFormatter.formatToCalendarText(from, till))
        assertTrue(TextFormatter.formatToCalendarText(from, till).startsWith("ma 4 "))
        assertEquals(SearchScreen.rangeText(from, null), TextFormatter.formatToCalendarText(from, null))
        assertEquals("", TextFormatter.formatToCalendarText(null, null))

        LocaleHandler.setLocale("nl-NL")
        val cents = CurrencyFormatter.formatInHtml(12.5)
        assertEquals("€12,50", cents.toString())
        assertEquals("50", cents.toString().substring(cents.getSpanStart(cents.getSpans(0, cents.length, RelativeSizeSpan::class.java)[0])))
        assertEquals("€59", CurrencyFormatter.formatInHtml(59.0).toString())
    }
}
