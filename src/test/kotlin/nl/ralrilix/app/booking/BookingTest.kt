/*
 * Robolectric tests of the booking flow, from the deal screen's book button through the booking
 * details screen. They cover cart creation, a failed account fetch, entering details and paying,
 * field violations, polling after a failed poll, cancelling, and recreation. Each test starts as a
 * returning user with a client on the test backend. pressBook and bookingScreen drive the shared
 * path. cartId reads the cart from the booking screen's static data, so it is only usable once
 * that screen has been given its cart.
 */
package nl.ralrilix.app.booking

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import nl.ralrilix.app.Host
import nl.ralrilix.app.Payments
import nl.ralrilix.app.R
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BookingTest {
    /**
     * returningUser runs first, so the jwt and deviceRef are stored before the deal flow is set
     * up.
     */
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        DealFlow.loadTranslations()
    }

    /**
     * The application shadow records activity starts. peekNextStartedActivity looks at the next
     * start without consuming it; nextStartedActivity consumes it.
     */
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    /** J2's end state and the book button: a night picked on a single-arrangement deal. */
    private fun pressBook(): Pair<String, String> {
        val activity = DealFlow.open(DealFlow.listedDeal("102")).get()
        // The night is a check-in and check-out pair; it is returned so tests can compare it with
        // the cart's date range.
        val night = DealFlow.firstNight(activity)
        DealFlow.pickRange(activity, night.first, night.second)
        // With a condition that is already true, waitUntil idles the main looper once and returns.
        // This lets work posted by the range pick run before the click.
        Host.waitUntil { true }
        activity.findViewById<View>(R.id.booking_button).performClick()
        return night
    }

    private fun bookingScreen(): ActivityController<BookingAccountInfoActivity> {
        pressBook()
        // Once the queued start targets the booking screen, that screen is built from the started
        // intent, so it receives the cart data the deal screen passed.
        Host.waitUntil { application.peekNextStartedActivity()?.component?.className == BookingAccountInfoActivity::class.java.name }
        return Robolectric.buildActivity(BookingAccountInfoActivity::class.java, DealFlow.startedIntent()).setup()
    }

    /**
     * Throws if the booking screen's static data or its cart response is not set yet.
     */
    private fun cartId() = BookingAccountInfoActivity.accountInfoData!!.createCartResponse!!.data.attributes.id

    private fun sheetRow(activity: BookingAccountInfoActivity, index: Int) {
        // The drawer's view appears only after posted work runs, so the looper is idled until it
        // exists.
        Host.waitUntil { activity.supportFragmentManager.findFragmentByTag("drawer")?.view != null }
        val list = activity.supportFragmentManager.findFragmentByTag("drawer")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out at 1000x4000 binds the rows, so
        // findViewHolderForAdapterPosition finds one.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.ll_item).performClick()
        Host.waitUntil { true }
    }

    private fun fillForm(activity: BookingAccountInfoActivity) {
        activity.findViewById<TextView>(R.id.et_name).text = "Anna Jansen"
        activity.findViewById<TextView>(R.id.et_email).text = "anna@example.org"
        activity.findViewById<TextView>(R.id.et_phonenumber).text = "612345678"
        // Salutation and country code each open a drawer, and row 0 is picked in both. The
        // salutation picked here is later checked as "male".
        activity.findViewById<View>(R.id.et_salutation).performClick()
        sheetRow(activity, 0)
        activity.findViewById<View>(R.id.et_countrycode).requestFocus()
        sheetRow(activity, 0)
        activity.findViewById<View>(R.id.et_birthdate).performClick()
        val dialog = DealFlow.latestDialog()!!
        // Months are zero-based, so 2 is March. The date is 5 March 1990, shown as 05-03-1990 and
        // sent as 1990-03-05.
        picker(dialog.window!!.decorView)!!.updateDate(1990, 2, 5)
        DealFlow.clickDialog(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Depth-first search of a view tree for the first DatePicker, or null if there is none.
     */
    private fun picker(view: View): DatePicker? = when (view) {
        is DatePicker -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { picker(view.getChildAt(it)) }
        else -> null
    }

    // J4: the book button creates the cart, fetches the account and opens the booking details screen
    @Test
    fun book() {
        val night = pressBook()
        Host.waitUntil { application.peekNextStartedActivity() != null }
        val intent = DealFlow.startedIntent()
        assertEquals(BookingAccountInfoActivity::class.java.name, intent.component?.className)
        // The backend's cart must start on the picked night's check-in day.
        val cart = DealFlow.backend("GET", "/carts/" + cartId())!!["data"].asJsonObject["attributes"].asJsonObject
        assertEquals(night.first, cart["date_range"].asJsonObject["from"].asString)
        val screen = Robolectric.buildActivity(BookingAccountInfoActivity::class.java, intent).setup().get()
        assertEquals(DealFlow.text("9509.WhyNot_HeaderTitleBookingDetails"), screen.findViewById<TextView>(R.id.toolbar_title_text_view).text.toString())
    }

    // J4 rules: a failed account fetch shows the error and opens no booking screen
    @Test
    fun accountFetchFails() {
        // A deviceRef that is not this client's makes the account fetch fail, so only an error
        // dialog appears.
        ApplicationPreference.setValue("deviceRef", "someone-else")
        pressBook()
        Host.waitUntil { DealFlow.dialogTitle() != null }
        assertNull(application.peekNextStartedActivity())
    }

    // J5: the booker's details, the payment page, the pending view that polls, and completion once the cart is paid
    @Test
    fun enterDetailsAndPay() {
        val controller = bookingScreen()
        val activity = controller.get()
        fillForm(activity)
        assertEquals("05-03-1990", activity.findViewById<TextView>(R.id.et_birthdate).text.toString())
        // Submitting valid details saves the account and opens the payment page as an ACTION_VIEW
        // intent whose URL ends with the cart id.
        activity.findViewById<View>(R.id.ll_button_container).performClick()
        Host.waitUntil { application.peekNextStartedActivity() != null }
        val browser = DealFlow.startedIntent()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.data.toString().endsWith("/payments/" + cartId()))
        val account = DealFlow.backend("GET", "/accounts/" + ApplicationPreference.getString("deviceRef"))!!["data"].asJsonObject["attributes"].asJsonObject
        assertEquals("1990-03-05", account["birthdate"].asString)
        assertEquals("male", account["salutation"].asString)

        // Pausing and resuming, as when returning from the browser, shows the pending payment
        // view.
        controller.pause().resume()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pending_payment_view).visibility)
        assertEquals(DealFlow.text("9950.WhyNot_paymentPendingTitle"), activity.findViewById<TextView>(R.id.pending_payment_title).text.toString())

        // After the cart is paid, the next press finds it already paid. Confirming that dialog
        // sets MainActivity.paymentCompleted and finishes the screen.
        Payments.pay(cartId())
        activity.findViewById<View>(R.id.ll_button_container).performClick()
        Host.waitUntil { DealFlow.dialogTitle() == DealFlow.text("9956.WhyNot_cartAlreadyPayedAlertTitle") }
        DealFlow.clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(MainActivity.paymentCompleted)
        assertTrue(activity.isFinishing)
    }

    // J5 rules: the server's violations show at their fields, and editing a field clears its error
    @Test
    fun violationsAtFields() {
        val activity = bookingScreen().get()
        // An empty form is submitted, and the backend answers with violations. The test waits for
        // the name error, then requires errors on the other four fields.
        activity.findViewById<View>(R.id.ll_button_container).performClick()
        val name = activity.findViewById<TextInputLayout>(R.id.til_name)
        Host.waitUntil { name.error != null }
        for (id in listOf(R.id.til_email, R.id.til_salutation, R.id.til_birthdate, R.id.til_phonenumber))
            assertNotNull(activity.findViewById<TextInputLayout>(id).error)
        // Editing the name clears its error at once. No activity starts, because the submission
        // failed.
        activity.findViewById<TextView>(R.id.et_name).text = "Anna"
        assertNull(name.error)
        assertNull(application.peekNextStartedActivity())
    }

    // J5 rules: a failed cart poll shows the error and the polling goes on
    @Test
    fun pollingGoesOnAfterAFailure() {
        val controller = bookingScreen()
        val activity = controller.get()
        fillForm(activity)
        activity.findViewById<View>(R.id.ll_button_container).performClick()
        Host.waitUntil { application.peekNextStartedActivity() != null }
        DealFlow.startedIntent()
        controller.pause().resume()
        val token = ApplicationPreference.getString("jwt")
        // An invalid jwt makes the next poll fail with an error dialog. The real token is restored
        // after the dialog is dismissed.
        ApplicationPreference.setValue("jwt", "not-a-token")
        activity.findViewById<View>(R.id.ll_button_container).performClick()
        Host.waitUntil { DealFlow.dialogTitle() != null }
        DealFlow.clickDialog(DialogInterface.BUTTON_POSITIVE)
        ApplicationPreference.setValue("jwt", token)
        Payments.pay(cartId())
        // Advances the main looper clock six seconds so delayed poll work runs. That poll must
        // find the cart paid.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        Host.waitUntil { DealFlow.dialogTitle() == DealFlow.text("9956.WhyNot_cartAlreadyPayedAlertTitle") }
    }

    // J6: cancelling the booking deletes the cart and closes the screen
    @Test
    fun cancelBooking() {
        val activity = bookingScreen().get()
        val id = cartId()
        // Confirming the cancel dialog deletes the cart, so the last-active-cart filter returns an
        // empty list.
        activity.findViewById<View>(R.id.toolbar_left_icon_image_view).performClick()
        assertEquals(DealFlow.text("9945.WhyNot_cancelPaymentAlertTitle"), DealFlow.dialogTitle())
        DealFlow.clickDialog(DialogInterface.BUTTON_POSITIVE)
        Host.waitUntil { activity.isFinishing }
        assertEquals(0, DealFlow.backend("GET", "/carts?filter=last-active-cart")!!["data"].asJsonArray.size())
        assertTrue(id.isNotEmpty())
    }

    // J4 across a configuration change: the recreated booking screen still has the booking's cart
    @Test
    fun keepsTheCartWhenRecreated() {
        val controller = bookingScreen()
        val cart = cartId()
        // recreate destroys and rebuilds the activity. The static cart data must still name the
        // same cart afterwards.
        controller.recreate()
        assertFalse(controller.get().isFinishing)
        assertEquals(cart, cartId())
    }
}
