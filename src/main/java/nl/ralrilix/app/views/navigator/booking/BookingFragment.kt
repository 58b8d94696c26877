/*
 * Shows the user's bookings in a list, with a translated empty state and toolbar, and on resume
 * can first open the booking account-info screen. onActivityCreated creates the view models and
 * adapter, binds the views, wires the click listener and registers a receiver that rebinds the
 * views on each "UPDATE_DATA" broadcast. onResume fetches carts once: a non-empty cart leads to an
 * account fetch, the account-info screen opening and the bookings loading, while an empty cart
 * goes straight to loading bookings. loadData and populateList switch between the list and the
 * empty state and hide the loading indicator. The lateinit fields are checked with isInitialized
 * before use, so calls made before setup do nothing.
 */
package nl.ralrilix.app.views.navigator.booking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.onScrollToTopListener
import nl.ralrilix.app.extensions.toCartResponse
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.booking.list.Booking
import nl.ralrilix.app.models.booking.list.BookingsResponse
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.app.modules.view_models.CartViewModel
import nl.ralrilix.app.view_modules.navigator.reservation.BookingListAdapter
import nl.ralrilix.app.view_modules.navigator.reservation.BookingViewModel
import nl.ralrilix.app.views.booking.account_info.BookingAccountInfoViewModel
import nl.ralrilix.app.views.bookinginfo.BookingAccountInfoActivity
import nl.ralrilix.app.extensions.getTranslation

class BookingFragment : BaseFragment(), View.OnClickListener {
    /**
     * These view references are looked up again by every initializeAndSetUIComponents call, so a
     * broadcast rebinds them to the current view; they become null when the fragment has no view.
     */
    private var chatList: RecyclerView? = null
    private var emptyStateLayout: LinearLayout? = null
    private var toolbarDivider: View? = null
    private var toolbarTitleTextView: TextView? = null
    private var emptyStateTitleTextView: TextView? = null
    private var emptyStateSubTitleTextView: TextView? = null
    private var goToDealsButton: Button? = null
    private var toolbarMainView: LinearLayout? = null
    private var toolbarLeftIcon: ImageView? = null

    private lateinit var reservationViewModel: BookingViewModel
    private lateinit var bookingAdapter: BookingListAdapter
    private lateinit var bookingAccountInfoViewModel: BookingAccountInfoViewModel
    private lateinit var cartViewModel: CartViewModel

    // Rebuilds the UI when an "UPDATE_DATA" broadcast arrives
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            initializeAndSetUIComponents()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_reservation, container, false)
    }

    /**
     * The adapter must exist before the UI is bound, because setChatList attaches the list only
     * once bookingAdapter is initialized; the click listener comes after goToDealsButton has been
     * looked up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViewModel()
        initializeAdapter()
        initializeAndSetUIComponents()
        setOnClickListeners()
        addBroadCastReceiver()
    }

    private fun initializeViewModel() {
        // All three view models are scoped to this fragment.
        reservationViewModel = ViewModelProvider(this).get(BookingViewModel::class.java)
        bookingAccountInfoViewModel = ViewModelProvider(this).get(
            BookingAccountInfoViewModel::class.java
        )
        cartViewModel = ViewModelProvider(this).get(CartViewModel::class.java)
    }

    /**
     * Each lookup runs before the setter that uses its field; with no view every field becomes
     * null and the setters do nothing.
     */
    private fun initializeAndSetUIComponents() {
        val view = view
        emptyStateLayout = view?.findViewById(R.id.empty_state_layout)
        emptyStateTitleTextView = view?.findViewById(R.id.empty_state_title)
        emptyStateSubTitleTextView = view?.findViewById(R.id.empty_state_subtitle)
        goToDealsButton = view?.findViewById(R.id.go_to_deals_button)
        setEmptyStateView()
        toolbarTitleTextView = view?.findViewById(R.id.toolbar_title)
        setTitleBar()
        toolbarDivider = view?.findViewById(R.id.toolbar_divider)
        toolbarLeftIcon = view?.findViewById(R.id.toolbar_left_icon)
        chatList = view?.findViewById(R.id.chat_list)
        setChatList()
        toolbarMainView = view?.findViewById(R.id.toolbar_main_view)
        setToolbarMainView()
    }

    private fun setEmptyStateView() {
        emptyStateTitleTextView?.text = "9419.WhyNot_ReservationsEmptyStateTitle".getTranslation()
        emptyStateSubTitleTextView?.text = "9420.WhyNot_ReservationsEmptyStateMessage".getTranslation()
        goToDealsButton?.text = "9421.WhyNot_ReservationsEmptyStateButton".getTranslation()
    }

    private fun setTitleBar() {
        toolbarTitleTextView?.let { title ->
            title.visible()
            title.text = "9406.WhyNot_MenuTabBarBookings".getTranslation()
        }
    }

    /**
     * The divider starts invisible, is gone while the list sits at its top and shows once it
     * scrolls away; each call attaches a new LinearLayoutManager.
     */
    private fun setChatList() {
        val view = view
        if (this::bookingAdapter.isInitialized && view != null) {
            val layoutManager = LinearLayoutManager(activity)
            toolbarDivider?.invisible()
            chatList?.let { list ->
                list.layoutManager = layoutManager
                list.adapter = bookingAdapter
                list.onScrollToTopListener { isOnTop ->
                    toolbarDivider?.let {
                        if (isOnTop) {
                            it.gone()
                        } else {
                            it.visible()
                        }
                    }
                }
            }
        }
    }

    /**
     * The left icon is hidden for this screen, and the top padding comes from ViewMeasurement
     * rather than the spacing dimension, with zero right padding.
     */
    private fun setToolbarMainView() {
        toolbarLeftIcon?.gone()
        toolbarMainView?.let { main ->
            val spacing1 = main.resources.getDimension(R.dimen.default_spacing_1_0x).toInt()
            main.setPadding(
                spacing1, ViewMeasurement.statusBarOffsetDefaultSpacing_1_0, 0, spacing1
            )
            main.requestLayout()
        }
    }

    private fun setOnClickListeners() {
        goToDealsButton?.setOnClickListener(this)
    }

    /**
     * Only broadcasts whose action is "UPDATE_DATA" reach broadcastReceiver.
     */
    private fun addBroadCastReceiver() {
        activity?.registerReceiver(
            broadcastReceiver, IntentFilter("UPDATE_DATA")
        )
    }

    private fun removeBroadCastReceiver() {
        activity?.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Nothing runs while the account-info screen is showing or before setup; observeOnce takes
        // a single cart result per resume.
        if (!BookingAccountInfoActivity.visible && this::cartViewModel.isInitialized && view != null) {
            cartViewModel.getCarts().observeOnce(
                this,
                Observer { response ->
                    if (!response.requestFailed) {
                        // A non-empty cart chains into the account fetch; the account screen gets
                        // the cart and the account combined, and then the first page of bookings
                        // loads, since a null page is passed.
                        if (response.data.isNotEmpty()) {
                            getAccount { accountResponse ->
                                // One tab tap can resume this fragment twice, so the screen may
                                // already have been opened by the other chain.
                                if (BookingAccountInfoActivity.visible) {
                                    loadData(null)
                                } else if (!accountResponse.requestFailed) {
                                    launchBookingAccountInfo(
                                        AccountInfoData(
                                            response.toCartResponse(), accountResponse
                                        )
                                    )
                                    loadData(null)
                                } else {
                                    // When the account fetch fails, only the error is handled and
                                    // no bookings are loaded on this path.
                                    handleError(accountResponse)
                                }
                            }
                        } else {
                            loadData(null)
                        }
                    } else {
                        // When the cart request fails, the error is handled and the bookings list
                        // is not loaded.
                        handleError(response)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeBroadCastReceiver()
    }

    /**
     * Tapping a booking opens the chat overview for that booking through intentLauncher.
     */
    private fun initializeAdapter() {
        bookingAdapter = BookingListAdapter { bookingSelected: Booking ->
            intentLauncher.launchChatOverviewActivityIntent(
                bookingSelected
            )
        }
    }

    /**
     * An empty response shows the empty state and leaves the adapter's current rows as they are;
     * both branches hide the loading indicator that loadData showed.
     */
    private fun populateList(bookingResponse: BookingsResponse) {
        if (this::bookingAdapter.isInitialized && view != null) {
            if (bookingResponse.data.isEmpty()) {
                emptyStateLayout.visible()
            } else {
                emptyStateLayout.gone()
                bookingAdapter.loadData(bookingResponse)
            }
            hideLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * The loading indicator shows before the request and is hidden by populateList on success or
     * here on failure; the observer is tied to viewLifecycleOwner, so results arriving after the
     * view is destroyed are not delivered.
     */
    fun loadData(page: Int?) {
        if (this::reservationViewModel.isInitialized && view != null) {
            showLoading()
            reservationViewModel.getBookings(page)
                .observe(viewLifecycleOwner, Observer { response ->
                    if (!response.requestFailed) {
                        populateList(response)
                    } else {
                        hideLoading()
                        handleError(response)
                    }
                })
        }
    }

    /**
     * The token is the "deviceRef" preference, and errorResponse and error are copied onto
     * response.data so the callback reads data and failure from one object; when the view model is
     * not initialized the callback is never called.
     */
    internal fun getAccount(callback: (AccountData) -> Unit) {
        val token = pref.getString("deviceRef")
        if (this::bookingAccountInfoViewModel.isInitialized) {
            bookingAccountInfoViewModel.getAccount(token).observeOnce(this, Observer { response ->
                callback(response.data.apply { errorResponse = response.errorResponse; error = response.error })
            })
        }
    }

    /**
     * Only the empty-state deals button is handled, and it navigates to "search"; clicks on any
     * other view are ignored.
     */
    override fun onClick(view: View?) {
        view?.let {
            val id = it.id
            if (id == goToDealsButton?.id) {
                navigateTo("search")
            }

        }
    }

}
