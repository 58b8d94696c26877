/*
 * Robolectric tests of the bookings tab for a returning user. They cover the empty state before
 * any booking, and the booked stay listed once a paid cart exists and the main screen is paused
 * and resumed. They also check that an open cart reopens the booking details screen exactly once
 * per tab tap. Backend state comes from the Tabs helpers, called while the main screen runs.
 */
package nl.ralrilix.app.booking

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookingsTabTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
    }

    // J8: the bookings tab shows the empty state, and the booking once one is made and the app is back
    @Test
    fun bookingsList() {
        val controller = Tabs.startController()
        val activity = controller.get()
        Tabs.tap(activity, R.id.action_booking)
        val empty = activity.findViewById<View>(R.id.empty_state_layout)
        Host.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(DealFlow.text("9419.WhyNot_ReservationsEmptyStateTitle"), activity.findViewById<TextView>(R.id.empty_state_title).text.toString())

        Tabs.booking()
        // Pausing and resuming stands in for the app coming back. After it, the list must hold the
        // one booking and the empty state must be gone.
        controller.pause().resume()
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        Host.waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(View.GONE, empty.visibility)
        Host.waitUntil { DealFlow.texts(list).contains("Parkhotel Zuid") }
    }

    // J8 rules: an open cart is resumed in the booking details screen, once per tab tap
    @Test
    fun openCartResumedOnce() {
        val activity = Tabs.start()
        Tabs.tap(activity, R.id.action_booking)
        Host.waitUntil { activity.findViewById<View>(R.id.empty_state_layout)?.visibility == View.VISIBLE }
        val cart = Tabs.cart()
        Tabs.tap(activity, R.id.action_booking)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        Host.waitUntil { application.peekNextStartedActivity() != null }
        // A condition that is never true makes waitUntil time out after 1.5 s, and runCatching
        // swallows that error. This gives any extra starts time to be queued.
        runCatching { Host.waitUntil(1500) { false } }
        // Drains every queued start and counts those of the booking screen; exactly one may exist.
        val started = generateSequence { application.nextStartedActivity }.filter { it.component?.className == BookingAccountInfoActivity::class.java.name }.count()
        assertEquals(1, started)
        assertEquals(cart, BookingAccountInfoActivity.accountInfoData!!.createCartResponse!!.data.attributes.id)
        assertTrue(BookingAccountInfoActivity.visible)
    }
}
