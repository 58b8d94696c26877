/*
 * Runs the deal screen's calendar under Robolectric and checks it against the local backend's own
 * answers instead of fixed figures. setUp prepares a returning user, the phone layout and the
 * translations before each test. The private helpers find a day cell by walking the month views
 * under the calendar list, read its caption, and fetch the expected caption of every night from
 * the availability endpoint. The single test must run its steps in order: a priced night, an
 * unpriced night refusing a tap, load-more adding a month, and a picked range setting the booking
 * button's price, before the earlier captions are checked again.
 */
package nl.ralrilix.app.calendar

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import java.util.Date
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter
import nl.ralrilix.app.search.SearchScreen
import nl.ralrilix.app.search.SearchScreen.addDays
import nl.ralrilix.app.search.SearchScreen.day
import nl.ralrilix.app.search.SearchScreen.months
import nl.ralrilix.app.search.SearchScreen.monthIndex
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The deal screen's calendar (search issue job 8), opened as the app opens a deal from the list. */
@RunWith(RobolectricTestRunner::class)
class DealCalendarTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        DealFlow.loadTranslations()
    }

    /** The cell of [date] in the month views shown under [list]. */
    private fun cell(list: View, date: Date): View {
        // The month view is chosen by comparing month indexes, and first throws if the date's
        // month is not rendered, so callers must wait for the months to load.
        val month = months(list).first { SearchScreen.monthOf(it) == monthIndex(date) }
        // A cell matches when it is a visible main day cell whose text equals the day of the
        // month, so the 5th of a month matches the cell reading "5"; the visibility check leaves
        // out hidden cells that may carry the same number.
        return SearchScreen.descendants(month.dateRecyclerView).first {
            it.id == nl.ralrilix.calendarlibrary.R.id.day_cell_main && it.visibility == View.VISIBLE &&
                it.findViewById<TextView>(nl.ralrilix.calendarlibrary.R.id.day_textView).text.toString() == java.util.Calendar.getInstance().apply { time = date }.get(java.util.Calendar.DAY_OF_MONTH).toString()
        }
    }

    /**
     * A night without a price gives an empty caption, which the test relies on for the unpriced
     * night.
     */
    private fun caption(list: View, date: Date) =
        cell(list, date).findViewById<TextView>(nl.ralrilix.calendarlibrary.R.id.caption_textView).text.toString()

    /** The backend's price of each night, as the calendar's caption shows it. */
    private fun nightPrices(): Map<String, String> =
        DealFlow.backend("GET", "/deals/102/availability?month%5Blimit%5D=6")!!["data"].asJsonArray.associate {
            // Each availability entry maps its date string to the caption the calendar library's
            // formatter would show; the amount is divided by 100 first, so 12950 is formatted as
            // 129.5.
            val attributes = it.asJsonObject["attributes"].asJsonObject
            attributes["date"].asString to
                nl.ralrilix.calendarlibrary.modules.CurrencyFormatter.formatInHtml(attributes["price"].asJsonObject["amount"].asDouble / 100).toString()
        }

    // Job 8: the calendar shows each night's price, refuses a night without one, loads more months, and a pick shows
    // its average price, while the months added keep their prices
    @Test
    fun pickAStayWithNightPrices() {
        val deal = DealFlow.listedDeal("102")
        val activity = DealFlow.open(deal).get()
        val list = activity.findViewById<View>(R.id.calendar_list)
        // pass(50) lets the screen advance on every poll, and the wait ends once exactly three
        // months are shown.
        Host.waitUntil { SearchScreen.pass(50); months(list).size == 3 }
        // The deal's first available date is parsed with the same day format that keys the price
        // map.
        val first = day.parse(deal.attributes.availabilityOptions.first)!!
        val prices = nightPrices()
        assertEquals(monthIndex(first), SearchScreen.monthOf(months(list)[0]))
        assertEquals(prices.getValue(day.format(first)), caption(list, first))
        // The test relies on the backend having no price ten days after the first night, so this
        // night's caption must be empty.
        val soldOut = addDays(first, 10)
        assertEquals("", caption(list, soldOut))

        // Tapping the unpriced night must raise the no-availability alert; it is closed with its
        // positive button so the later taps reach the calendar.
        cell(list, soldOut).performClick()
        assertEquals(DealFlow.text("9921.WhyNot_AlertNoAvailabilityTitle"), DealFlow.dialogTitle())
        DealFlow.clickDialog(DialogInterface.BUTTON_POSITIVE)

        activity.findViewById<View>(R.id.load_more_calendar_button).performClick()
        // The 1st of the month three months after the first night's month, so a first night in
        // month M gives the 1st of M+3, the month after the three shown at the start.
        val later = java.util.Calendar.getInstance().apply { time = first; set(java.util.Calendar.DAY_OF_MONTH, 1); add(java.util.Calendar.MONTH, 3) }.time
        // Months can appear before their prices, so the wait also requires a caption on that new
        // month.
        Host.waitUntil { SearchScreen.pass(50); months(list).size > 3 && caption(list, later) != "" }
        assertEquals(prices.getValue(day.format(later)), caption(list, later))

        val from = addDays(first, 7)
        val till = addDays(first, 9)
        // The second tap is made only after the loading view shown after the first tap has hidden.
        cell(list, from).performClick()
        Host.waitUntil { SearchScreen.pass(50); !activity.findViewById<View>(R.id.loading_view).isShown }
        cell(list, till).performClick()
        // The expected price is the backend's average for the same range, with 2 persons and 1
        // room, the values the screen is expected to send.
        val amount = DealFlow.backend("POST", "/deals/102/average-price",
            """{"persons":2,"rooms":1,"date_range":{"from":"${day.format(from)}","till":"${day.format(till)}"}}""")!!["data"]
            .asJsonObject["attributes"].asJsonObject["price"].asJsonObject["amount"].asDouble
        // The button text is the translated title with its :price placeholder replaced by the
        // app's own formatting of the amount divided by 100.
        val button = DealFlow.text("9568.WhyNot_DealDetailsButtonTitle").replace(":price", CurrencyFormatter.formatInHtml(amount / 100).toString())
        Host.waitUntil { SearchScreen.pass(50); activity.findViewById<TextView>(R.id.button_title_textView).text.toString() == button }
        // An extra pass lets pending updates settle before checking that picking a range left the
        // captions of the first and the added month intact.
        SearchScreen.pass(100)
        assertEquals(prices.getValue(day.format(first)), caption(list, first))
        assertEquals(prices.getValue(day.format(later)), caption(list, later))
    }
}
