/*
 * Checks the booking chat screen under Robolectric against the local backend, reaching it the way
 * a user does. setUp prepares a returning user with a booking, and openChatController starts the
 * main tabs, taps the booking row, checks the started intent and builds ChatOverviewActivity from
 * it, so the chat gets whatever extras the app put in. send fills the reply field and taps send.
 * The tests cover a conversation with a sent message, a message polled in and the info drawer's
 * actions, a send the server refuses, and recreation after a configuration change.
 */
package nl.ralrilix.app.chat

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.booking.Tabs
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.views.booking.chatoverview.ChatOverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        Tabs.booking()
    }

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The bookings tab's row tap opens the chat with the intent the app builds. */
    private fun openChat(): ChatOverviewActivity = openChatController().get()

    /**
     * The row is tapped only once its text is listed, and the intent's target class is asserted so
     * a wrong row fails here and not later in the chat.
     */
    private fun openChatController(): ActivityController<ChatOverviewActivity> {
        val main = Tabs.start()
        Tabs.tap(main, R.id.action_booking)
        val list = main.findViewById<RecyclerView>(R.id.chat_list)
        Host.waitUntil { DealFlow.texts(list).contains("Parkhotel Zuid") }
        Tabs.tapText(list, "Parkhotel Zuid")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ChatOverviewActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ChatOverviewActivity::class.java, intent).setup()
    }

    private fun send(chat: ChatOverviewActivity, text: String) {
        chat.findViewById<EditText>(R.id.reply_edit_text).setText(text)
        chat.findViewById<View>(R.id.send_button).performClick()
        // The condition holds from the start, so this returns after a single check by Host.
        Host.waitUntil { true }
    }

    // J9: the messages by day, a sent message, a message polled in, and the info drawer's call and prepared message
    @Test
    fun chatWithTheHotel() {
        // With the SIM marked ready, the drawer's call action is expected to open the dialer
        // instead of a dialog.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        val chat = openChat()
        assertEquals("Parkhotel Zuid", chat.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = chat.findViewById<RecyclerView>(R.id.chat_overview_list)
        Host.waitUntil { DealFlow.texts(list).any { it.contains("Parkhotel Zuid") } }

        send(chat, "Is parking available?")
        Host.waitUntil { DealFlow.texts(list).contains("Is parking available?") }

        // selectedBooking is read from the activity class after the chat opened, and the !! fails
        // the test if it was not set.
        val booking = ChatOverviewActivity.selectedBooking!!.attributes.id
        // The message is posted straight to the backend, as if the other side wrote it, so the
        // screen can only show it by polling.
        DealFlow.backend("POST", "/bookings/$booking/messages", """{"message":"Late arrival","type":"text"}""")
        // Moves the main looper's clock six seconds ahead so a poll scheduled in that time runs.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        Host.waitUntil { DealFlow.texts(list).contains("Late arrival") }

        chat.findViewById<View>(R.id.right_icon).performClick()
        // The drawer fragment is looked up under the tag "Tag", and the wait ends once its view
        // exists.
        Host.waitUntil { chat.supportFragmentManager.findFragmentByTag("Tag")?.view != null }
        val drawer = chat.supportFragmentManager.findFragmentByTag("Tag")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The drawer's list is measured and laid out by hand so it creates view holders; without
        // this findViewHolderForAdapterPosition returns null.
        drawer.measure(0, 0); drawer.layout(0, 0, 1000, 3000)
        // Row 0 is the call action; it must fire ACTION_DIAL with a tel: URI.
        drawer.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cell_main_view).performClick()
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+31201234502", it.dataString) }

        // The current count lets the prepared message show up as growth of the list.
        val before = DealFlow.texts(list).size
        chat.findViewById<View>(R.id.right_icon).performClick()
        Host.waitUntil { chat.supportFragmentManager.findFragmentByTag("Tag")?.view != null }
        // This time the last added fragment is read, not the first fragment found under the tag.
        val drawer2 = chat.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        drawer2.measure(0, 0); drawer2.layout(0, 0, 1000, 3000)
        // Row 2 sends a prepared message, which must add at least one entry to the chat list.
        drawer2.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.cell_main_view).performClick()
        Host.waitUntil { DealFlow.texts(list).size > before }
        val messages = DealFlow.backend("GET", "/bookings/$booking/messages")!!["data"].asJsonArray
        // The check is loose: the serialised message list only has to contain the word somewhere.
        assertTrue(messages.toString().contains("customer"))
    }

    // J9 rules: a send the server refuses shows the error and adds no empty day
    @Test
    fun refusedSend() {
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_overview_list)
        Host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val groups = list.adapter!!.itemCount
        // Text made only of spaces is expected to be refused by the server, raising an error
        // dialog while the item count stays the same.
        send(chat, "   ")
        Host.waitUntil { DealFlow.dialogTitle() != null }
        assertEquals(groups, list.adapter!!.itemCount)
        assertFalse(chat.isFinishing)
    }

    // J9 across a configuration change: the recreated chat still shows its booking
    @Test
    fun keepsTheBookingWhenRecreated() {
        val controller = openChatController()
        // recreate destroys and rebuilds the activity, and the title must still show the booking's
        // name afterwards.
        controller.recreate()
        assertFalse(controller.get().isFinishing)
        assertEquals("Parkhotel Zuid", controller.get().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
