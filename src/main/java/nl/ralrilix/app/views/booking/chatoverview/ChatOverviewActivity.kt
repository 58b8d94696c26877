/*
 * Shows the message thread of the booking held in the companion's selectedBooking, lets the user
 * send text replies, and opens a bottom sheet of drawer actions. onCreate gets the ViewModel,
 * binds the views, sets them up and then starts the first message load, so the adapter and
 * isInitialPoll already exist when the first result arrives. Each load result replaces the whole
 * list in ChatMainAdapter and then leads into polling: a system setting gives the interval, and a
 * CountDownTimer asks the ViewModel for messages dated today when it runs out. Typed replies and
 * drawer picks both go through sendMessageAndObserve, whose single observer appends each result
 * that did not fail.
 */
package nl.ralrilix.app.views.booking.chatoverview

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.onScrollToTopListener
import nl.ralrilix.app.extensions.scrollToBottom
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.booking.list.Booking
import nl.ralrilix.app.models.booking.list.BookingDrawerItem
import nl.ralrilix.app.models.booking.messages.BookingMessageGroup
import nl.ralrilix.app.views.booking.chatoverview.adapters.ChatMainAdapter
import nl.ralrilix.app.views.booking.chatoverview.adapters.InfoDrawerListAdapter
import nl.ralrilix.app.views.booking.chatoverview.viewholders.InfoViewHolder
import nl.ralrilix.app.elements.SDBottomSheetFragment

/**
 * Acts as its own OnMenuItemSelectedCallback: InfoDrawerListAdapter is given this activity, so a
 * row picked in the bottom sheet comes back to onMenuItemSelected.
 */
class ChatOverviewActivity : BaseActivity(R.layout.activity_chat_overview), OnMenuItemSelectedCallback<BookingDrawerItem> {

    private lateinit var chatViewModel: ChatViewModel
    private var sendButton: Button? = null
    private var messageEditText: EditText? = null
    private var mainFrame: LinearLayoutCompat? = null
    private var titleSection: LinearLayout? = null
    private var titleMainView: LinearLayout? = null
    private var searchBarDateRange: AppCompatTextView? = null
    private var titleText: TextView? = null
    private var backButton: AppCompatImageView? = null
    private var infoButton: AppCompatImageView? = null
    private var chatRecyclerView: RecyclerView? = null
    /**
     * Holds the last full list from loadBookingMessages; each successful load replaces it rather
     * than merging into it, and it is passed to scrollToBottom.
     */
    private var chatMessagesList = ArrayList<BookingMessageGroup>()
    var chatReplySection: ConstraintLayout? = null
    private var chatListAdapter: ChatMainAdapter? = null
    private var titleDivider: View? = null
    /**
     * True from the adapter's setup until the first successful load has scrolled to the bottom, so
     * only that first load jumps to the newest message.
     */
    private var isInitialPoll = false
    /**
     * Set on the first send so that only that send's LiveData gets an observer.
     */
    private var isObservingForMessages = false
    /**
     * Poll length in milliseconds; stays null until the system setting gives a non-zero value, and
     * startTimer does nothing while it is null.
     */
    private var pollingInterval: Long? = null
    lateinit var countDownTimer: CountDownTimer
    /**
     * Tick length in milliseconds for the poll timer; its onTick is empty, so only the end of the
     * countdown matters.
     */
    private val _1Sec = 1000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // finish() only requests closing; the steps below still run, and each of them reads
        // selectedBooking through a null check.
        if (selectedBooking == null) {
            finish()
        }

        // Must come before loadBookingMessages, which loads nothing while chatViewModel is
        // unassigned.
        initializeViewModel()

        initializeUIComponents()

        // setChatMessageRecyclerView creates the adapter that the load's observer fills, so this
        // must run before loadBookingMessages.
        setUIComponents()

        loadBookingMessages()

    }

    private fun initializeViewModel() {
        chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    private fun initializeUIComponents() {
        sendButton = findViewById(R.id.send_button)
        messageEditText = findViewById(R.id.reply_edit_text)
        mainFrame = findViewById(R.id.main_frame)
        titleSection = findViewById(R.id.title_section)
        titleDivider = findViewById(R.id.toolbar_divider)
        titleMainView = findViewById(R.id.searchbar)
        searchBarDateRange = findViewById(R.id.tv_subtitle)
        titleText = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.left_icon)
        infoButton = findViewById(R.id.right_icon)
        chatRecyclerView = findViewById(R.id.chat_overview_list)
        chatReplySection = findViewById(R.id.chat_reply_section)
    }

    private fun setUIComponents() {
        setSendButton()
        setMessageEditText()
        setMainFrame()
        setTitleSection()
        setSearchBarDateRange()
        setBackButton()
        setInfoButton()
        setChatMessageRecyclerView()
    }

    private fun setSendButton() {
        sendButton?.apply {
            text = getTranslation("9427.WhyNot_ReservationsSendButton")

            setOnClickListener {
                sendMessage()
            }
        }
    }

    private fun setMessageEditText() {
        messageEditText?.apply {
            // During onCreate the list is still the empty initial one, so no scroll happens on
            // first setup.
            if (chatMessagesList.isNotEmpty()) {
                chatRecyclerView?.scrollToBottom(chatMessagesList)
            }

            // The reply area's border follows the text field's focus: primary colour while
            // focused, grey otherwise.
            setOnFocusChangeListener { _, hasFocus ->
                chatReplySection?.background = if (hasFocus)
                    getAppDrawable(R.drawable.rectangle_rounded_corner_radius_24dp_primary_color) else getAppDrawable(
                    R.drawable.rectangle_rounded_corner_radius_24_grey
                )
            }
        }
    }

    private fun setMainFrame() {
        mainFrame?.apply {
            setPadding(
                getAppDimen(R.dimen.default_spacing_1_0x),
                0,
                getAppDimen(R.dimen.default_spacing_1_0x),
                getAppDimen(R.dimen.default_spacing_1_0x)
            )

            requestLayout()

        }
    }

    private fun setTitleSection() {
        titleSection?.apply {
            gravity = Gravity.START

            requestLayout()
        }

        titleText?.apply {
            text = selectedBooking?.attributes?.conversation?.name
        }
    }

    private fun setSearchBarDateRange() {
        searchBarDateRange?.apply {
            gravity = Gravity.START

            requestLayout()

            selectedBooking?.also { searchBarDateRange?.text = textFormatter.formatToReservationText(it.attributes.persons, it.attributes.dateRange) }
        }
    }

    private fun setBackButton() {
        backButton?.apply {
            setImageResource(R.drawable.ic_arrow_left)

            setOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun setInfoButton() {
        // The info button is made visible only for a booking with at least one drawer item;
        // otherwise it is left as the layout defines it.
        val booking = selectedBooking ?: return

        if (booking.attributes.drawer.items.isEmpty())
            return

        infoButton?.apply {
            visible()

            setImageResource(R.drawable.ic_information_icon)

            setOnClickListener {
                // Focus is taken from the reply area before the sheet opens.
                chatReplySection?.clearFocus()

                val bottomSheetFragment = SDBottomSheetFragment<InfoViewHolder, BookingDrawerItem>()

                bottomSheetFragment.setTitle(getTranslation("9422.WhyNot_ReservationsDrawerTitle"))

                bottomSheetFragment.showCloseButton()

                // The same items list goes to both the adapter and the sheet; the adapter also
                // gets this activity as callback and the fragment itself.
                bottomSheetFragment.setAdapter(
                    InfoDrawerListAdapter(
                        booking.attributes.drawer.items,
                        R.drawable.ic_arrow_right,
                        this@ChatOverviewActivity,
                        bottomSheetFragment
                    ),
                    booking.attributes.drawer.items
                )

                bottomSheetFragment.show(supportFragmentManager, "Tag")
            }
        }
    }

    private fun setChatMessageRecyclerView() {
        chatRecyclerView?.also {
            it.layoutManager = LinearLayoutManager(this)
            chatListAdapter = ChatMainAdapter(this@ChatOverviewActivity)
            it.adapter = chatListAdapter

            // At the top of the list the title bar is flat with no divider; once scrolled away,
            // the divider shows and the bar gets an elevation of 1.
            it.onScrollToTopListener { isAtTop ->
                if (isAtTop) {
                    titleDivider?.invisible()

                    titleMainView?.let { view -> ViewCompat.setElevation(view, 0f) }
                } else {
                    titleDivider?.visible()

                    titleMainView?.let { view -> ViewCompat.setElevation(view, 1f) }
                }
            }

            // Marks the next successful load as the first, so it scrolls to the newest message.
            isInitialPoll = true
        }
    }

    private fun sendMessage() {
        var message = ""
        // The text is read through a fresh lookup of the reply field, not through messageEditText.
        val editText = findViewById<EditText>(R.id.reply_edit_text)

        if (editText != null)
            // Only an exactly empty text is skipped; text of spaces alone is still sent, always
            // with the type "text".
            if (editText.text.toString() != "") {
                message = editText.text.toString()

                if (this::chatViewModel.isInitialized)
                    selectedBooking?.also {
                        sendMessageAndObserve(it.attributes.id, "text", message)
                    }

                hideKeyboard()
                editText.setText("")
            }


        // The keyboard is hidden on every tap, including when nothing was sent.
        hideKeyboard()

    }


    private fun sendMessageAndObserve(bookingID: String, messageType: String, message: String) {

        if (this::chatViewModel.isInitialized)
            // Once an observer exists, later sends only fire the request without observing the
            // LiveData they return, and the selected booking's id takes precedence over bookingID.
            if (isObservingForMessages)
                chatViewModel.sendBookingMessages(messageType, selectedBooking?.attributes?.id ?: bookingID, message)
            else {
                if (selectedBooking == null)
                    return

                // Set before observing so that a later call cannot attach a second observer; in
                // this branch bookingID is not used, only the selected booking's id.
                isObservingForMessages = true

                chatViewModel.sendBookingMessages(messageType, selectedBooking!!.attributes.id, message)
                    .observe(this){
                        // A response that did not fail is appended to the adapter as one message;
                        // a failed one goes to handleErrorResponse.
                        if (!it.requestFailed)
                            chatListAdapter?.appendMessage(it)
                        else
                            handleErrorResponse(it)
                    }
            }
    }

    private fun loadBookingMessages() {

        if (this::chatViewModel.isInitialized)
            selectedBooking?.also {
                chatViewModel.getBookingMessages(it.attributes.id, null).observe(this) { bookingMessages ->
                        if (!bookingMessages.requestFailed) {
                            chatMessagesList = bookingMessages.data
                            chatListAdapter?.loadData(chatMessagesList)

                            if (isInitialPoll) {
                                findViewById<RecyclerView>(R.id.chat_overview_list)?.scrollToBottom(chatMessagesList)
                                isInitialPoll = false
                            }

                            // Success and failure take the same two branches: the first fetches
                            // the interval from the system setting, the second reuses
                            // pollingInterval, and which one runs depends only on whether
                            // countDownTimer has been assigned.
                            if (!this::countDownTimer.isInitialized)
                                initializeAndStartChatMessagePolling()
                            else
                                startTimer()

                        } else {
                            if (!this::countDownTimer.isInitialized)
                                initializeAndStartChatMessagePolling()
                            else
                                startTimer()
                        }
                    }
            }


    }

    private fun initializeAndStartChatMessagePolling() {
        getSystemSetting{
            // The interval is given in seconds, like the cart's (toCartIntervalSeconds).
            val bookingMessagesPollingInterval = (it.data.attributes.pollIntervals.bookingMessages * 1000).toLong()

            // A value of 0 seconds gives 0L and leaves pollingInterval as it was, so with no
            // earlier value startTimer returns without a timer. For example 5 seconds gives 5000
            // ms, a countdown of five one-second ticks.
            if (bookingMessagesPollingInterval != 0L)
                pollingInterval = bookingMessagesPollingInterval

            startTimer()
        }
    }

    /**
     * Each call starts a single countdown of pollingInterval milliseconds; the timer does not
     * repeat by itself.
     */
    private fun startTimer() {
        if (pollingInterval == null)
            return

        val interval = pollingInterval!!

        // The started timer is not kept in countDownTimer
        if (!this::countDownTimer.isInitialized)
            object : CountDownTimer(interval, _1Sec.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {

                    if (this@ChatOverviewActivity::chatViewModel.isInitialized) {
                        // Despite the name, the value is today's date in yyyy-MM-dd form from the
                        // device clock.
                        val lastChatMessageDate =
                            dateFormatter.format("yyyy-MM-dd", Date())

                        // The LiveData returned by this request is not observed here.
                        selectedBooking?.also { chatViewModel.getBookingMessages(it.attributes.id, lastChatMessageDate) }
                    }
                }
            }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared booking makes a later launch that does not set it finish straight
        // away. A configuration change keeps it for the recreated screen.
        if (!isChangingConfigurations) selectedBooking = null
        // Reading an unassigned lateinit throws UninitializedPropertyAccessException, so cancel is
        // guarded by isInitialized.
        if (this::countDownTimer.isInitialized)
            countDownTimer.cancel()
    }

    override fun onMenuItemSelected(selectedDrawerOption: BookingDrawerItem) {
        // Targets other than these three are ignored.
        when (selectedDrawerOption.target) {
            "external" -> {
                // An empty link or number ends handling without opening anything.
                if (selectedDrawerOption.params.link == "")
                    return

                intentLauncher.launchBrowser(selectedDrawerOption.params.link)
            }
            "call-number" -> {
                if (selectedDrawerOption.params.number == "")
                    return

                intentLauncher.makePhoneCall(this, selectedDrawerOption.params.number)
            }
            "message-create" -> {
                // A drawer item with a null id sends nothing; its type and message are passed
                // through as given, unlike the fixed "text" type of typed replies, and its id may
                // be replaced by the selected booking's id inside sendMessageAndObserve.
                if (selectedDrawerOption.params.id != null)
                    sendMessageAndObserve(
                        selectedDrawerOption.params.id!!,
                        selectedDrawerOption.params.type,
                        selectedDrawerOption.params.message
                    )

            }
        }
    }


    companion object {
        /**
         * Shared by all instances; onCreate requests finish when it is null.
         */
        var selectedBooking: Booking? = null
    }

}
