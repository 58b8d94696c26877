/*
 * Checks the choices made on the deal screen under Robolectric, opening each deal as the list
 * does. Expected button texts are built from the backend's own average price for the same stay, so
 * the tests hold whatever the backend's prices are. The tests cover picking two ranges and saving
 * the last one when leaving, pausing and resuming without leaving the loading overlay on, picking
 * an arrangement in the list or in the booking sheet that leads to a cart, and opening the photo
 * gallery. Each test waits on the screen's state rather than on fixed delays.
 */
package nl.ralrilix.app.deals

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import nl.ralrilix.app.views.deals.details.DealDetailsActivity
import nl.ralrilix.app.views.images.gallery.PhotoGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DealChoiceTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        DealFlow.loadTranslations()
    }

    /**
     * Reads the booking button's current text for comparison with the expected title.
     */
    private fun buttonTitle(activity: DealDetailsActivity) = activity.findViewById<TextView>(R.id.button_title_textView).text.toString()

    /** The button's text for the backend's average price of this stay. */
    private fun expectedButton(deal: String, from: String, till: String): String {
        // The average is requested for 2 persons and 1 room, so a match means the screen asked for
        // the same stay.
        val amount = DealFlow.backend("POST", "/deals/$deal/average-price", """{"persons":2,"rooms":1,"date_range":{"from":"$from","till":"$till"}}""")!!["data"].asJsonObject["attributes"].asJsonObject["price"].asJsonObject["amount"].asDouble
        return DealFlow.text("9568.WhyNot_DealDetailsButtonTitle").replace(":price", CurrencyFormatter.formatInHtml(amount / 100).toString())
    }

    // J2: picked dates show their average price, a second pick its own, and leaving saves them as search settings
    @Test
    fun chooseDates() {
        val activity = DealFlow.open(DealFlow.listedDeal("102")).get()
        // The availability the screen loaded at start is the source of dates and prices here.
        val days = activity.initialAvailabilityData!!.data
        val first = DealFlow.firstNight(activity)
        val price = days.first { it.attributes.date == first.first }.attributes.price.amount
        // The second pick is a date whose price differs from the first night's and whose next date
        // is also listed, so its one-night button text differs; for a first night costing 10000 a
        // date at 12000 with a listed next day is chosen.
        val other = days.first { it.attributes.price.amount != price && days.any { d -> d.attributes.date == DealFlow.next(it.attributes.date) } }.attributes.date
        DealFlow.pickRange(activity, first.first, first.second)
        Host.waitUntil { buttonTitle(activity) == expectedButton("102", first.first, first.second) }
        DealFlow.pickRange(activity, other, DealFlow.next(other))
        Host.waitUntil { buttonTitle(activity) == expectedButton("102", other, DealFlow.next(other)) }

        // Leaving by the toolbar's back button is what saves the last picked range.
        activity.findViewById<View>(R.id.ib_toolbar_left).performClick()
        Host.waitUntil { activity.isFinishing }
        // The saved range is read from the first client-settings entry, which must hold the second
        // pick.
        val saved = DealFlow.backend("GET", "/client-settings")!!["data"].asJsonArray[0].asJsonObject["attributes"].asJsonObject["search_date_range"].asJsonObject
        assertEquals(other, saved["from"].asString)
        assertEquals(DealFlow.next(other), saved["till"].asString)
    }

    // J2 rules: leaving for a moment saves the dates without leaving the loading overlay on; Back leaves at once
    @Test
    fun pauseAndBack() {
        val controller = DealFlow.open(DealFlow.listedDeal("102"))
        val activity = controller.get()
        val night = DealFlow.firstNight(activity)
        DealFlow.pickRange(activity, night.first, night.second)
        Host.waitUntil { buttonTitle(activity) == expectedButton("102", night.first, night.second) }
        // Pausing and resuming saves the dates, and the loading overlay must not stay visible
        // after it.
        controller.pause().resume()
        Host.waitUntil { activity.findViewById<View>(R.id.loading_view).visibility != View.VISIBLE }
        assertEquals(night.first, DealFlow.backend("GET", "/client-settings")!!["data"].asJsonArray[0].asJsonObject["attributes"].asJsonObject["search_date_range"].asJsonObject["from"].asString)
        // Back is pressed on the activity directly, and the screen must be finishing after one
        // wait.
        activity.onBackPressed()
        Host.waitUntil { true }
        assertEquals(true, activity.isFinishing)
    }

    // J3: an arrangement picked in the list is the one the booking carries, the sheet offers the arrangements when none is picked
    @Test
    fun chooseArrangement() {
        val activity = DealFlow.open(DealFlow.listedDeal("101")).get()
        val rows = activity.findViewById<RecyclerView>(R.id.arrangements_rv)
        // Position 1 in the arrangements list is the deal's second arrangement, expected to carry
        // id 101-2.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.arrangement_container).performClick()
        Host.waitUntil { activity.selectedArrangement != null }
        assertEquals("101-2", activity.selectedArrangement!!.id)

        // A fresh screen for the same deal has no arrangement picked, so the booking button must
        // show the sheet of arrangements.
        val again = DealFlow.open(DealFlow.listedDeal("101")).get()
        val night = DealFlow.firstNight(again)
        DealFlow.pickRange(again, night.first, night.second)
        again.findViewById<View>(R.id.booking_button).performClick()
        Host.waitUntil { again.supportFragmentManager.findFragmentByTag("Tag")?.view != null }
        val sheet = again.supportFragmentManager.findFragmentByTag("Tag")!!.requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet's list is laid out by hand so that it creates view holders to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.arrangement_container).performClick()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // The pick in the sheet must start the booking account screen, which is seen here through
        // the recorded started activity.
        Host.waitUntil { application.peekNextStartedActivity()?.component?.className == BookingAccountInfoActivity::class.java.name }
        // The cart id comes from the data stored on the account info activity class, and the
        // backend must report that cart waiting for account data.
        val cart = BookingAccountInfoActivity.accountInfoData!!.createCartResponse!!.data.attributes.id
        assertEquals("need_account_data", DealFlow.backend("GET", "/carts/$cart")!!["data"].asJsonObject["attributes"].asJsonObject["state"].asString)
    }

    // J7: the photo tiles open the gallery with every photo of the deal
    @Test
    fun photoGallery() {
        val deal = DealFlow.listedDeal("101")
        val activity = DealFlow.open(deal).get()
        activity.findViewById<View>(R.id.ll_photo_overview).performClick()
        // The gallery is built from the intent the deal screen started, and it shows the deal's
        // company name and one item per image.
        val gallery = Robolectric.buildActivity(PhotoGalleryActivity::class.java, DealFlow.startedIntent()).setup().get()
        val title = gallery.findViewById<TextView>(R.id.toolbar_header_title)
        assertEquals(deal.attributes.companyName, title.text.toString())
        assertEquals(deal.attributes.images.size, gallery.findViewById<RecyclerView>(R.id.image_gallery_list).adapter!!.itemCount)
        // The title's left margin must equal the default spacing dimension, converted to whole
        // pixels.
        assertEquals(gallery.resources.getDimension(R.dimen.default_spacing_1_0x).toInt(), (title.layoutParams as LinearLayout.LayoutParams).leftMargin)
    }
}
