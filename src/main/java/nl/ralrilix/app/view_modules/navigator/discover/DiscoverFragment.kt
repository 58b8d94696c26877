/*
 * Shows a scrolling list of inspirations and hotel deals, which DiscoverViewModel LiveData feeds
 * into a DiscoverAdapter, under a search header that slides in once the list has scrolled far
 * enough. On resume (after the first launch) the client setting is fetched and applied with a full
 * reload, skipped only when it equals the one applied last. An "UPDATE_DATA" broadcast always
 * forces that reload. Scrolling pages in more deals based on which rows are on screen. The nearby
 * button runs a chain of permission request, switch to current location, GPS check and settings
 * screen before navigating to search, with mustNavigateToNearbyDeals carrying that intent across
 * the permission round trip.
 */
package nl.ralrilix.app.view_modules.navigator.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.elements.dialog.GlobalErrorDialog
import nl.ralrilix.app.elements.dialog.NoGpsDialog
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.isVisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.utils.PermissionID
import nl.ralrilix.app.view_modules.navigator.discover.adapter.DiscoverAdapter
import nl.ralrilix.app.views.search.SearchActivity

class DiscoverFragment : BaseFragment(), OnMapReadyCallback, View.OnClickListener {
    //Root view
    private var root: View? = null

    // Top header
    private var topHeaderSearchBarTitle: AppCompatTextView? = null
    private var topHeaderSearchBarSubTitle: AppCompatTextView? = null
    internal var topHeader: LinearLayout? = null

    private var discoverList: RecyclerView? = null
    private var hotelNearbyButton: ConstraintLayout? = null
    private var bottomSheetLayout: LinearLayout? = null

    // MVVM
    internal lateinit var discoverViewModel: DiscoverViewModel

    // Maps
    private lateinit var googleMaps: GoogleMap
    /**
     * Set to true just before permissions are requested or the no-GPS dialog is shown, so a later
     * permission result can restart openNearbyHotels; openNearbyHotels resets it to false on
     * entry.
     */
    private var mustNavigateToNearbyDeals = false
    /**
     * Last client setting applied by a reload; onResume compares the fresh setting against it by
     * equality and skips the reload when they match.
     */
    private var registeredClientSettingData: ClientSettingData? = null

    // Adapter
    internal lateinit var discoverAdapter: DiscoverAdapter

    /**
     * Becomes true on the first header image delivery; from then on setHeaderImage only requests
     * again instead of adding another observer.
     */
    private var isObservingForHeaderImage: Boolean = false

    companion object {
        /**
         * Vertical scroll offset at or past which the top header is shown, and below which it is
         * hidden again.
         */
        const val HEADER_CHANGE_SCROLL_OFFSET = 140
    }

    /**
     * Any "UPDATE_DATA" broadcast reloads the list. The receiver is registered in
     * onActivityCreated and unregistered in onDestroy.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadData()
        }
    }

    // region Android lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so the same view model and its paging state outlive a recreated
        // view.
        discoverViewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
        root = inflater.inflate(R.layout.fragment_discover, container, false)
        bottomSheetLayout = root?.findViewById(R.id.bottom_sheet_layout)
        topHeader = root?.findViewById(R.id.ll_drawer_header_top)
        discoverList = root?.findViewById(R.id.discover_recyclerview)
        hotelNearbyButton = root?.findViewById(R.id.element_discover_hotel_nearby_button)
        return root
    }

    /**
     * Runs after onCreateView, so topHeader and discoverList are already found; setUIComponents
     * needs topHeader to look up the title views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUIComponents()
        // A view made again for this fragment gets the adapter that already holds the list.
        if (::discoverAdapter.isInitialized) discoverList?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = discoverAdapter
        }
        setScrollListener()
        setOnClickListeners()
        addBroadCastReceiver()
    }

    override fun onPause() {
        super.onPause()
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        // The preference defaults to true when absent, so nothing loads until it has been stored
        // as false.
        if (pref.getBoolean(
                "firstLaunch", true)
        ) return
        // With a setting already applied, only a changed one reloads; with none yet, the first
        // fetched setting always triggers the initial load.
        if (registeredClientSettingData != null) {
            getClientSetting {
                if (registeredClientSettingData != it)
                    updateSettingAndReloadData(it)
            }
        } else {
            getClientSetting {
                updateSettingAndReloadData(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeBroadCastReceiver()
    }

    // endregion

    // region Overrides

    private fun addBroadCastReceiver() {
        activity?.registerReceiver(broadcastReceiver, IntentFilter("UPDATE_DATA"))
    }

    private fun removeBroadCastReceiver() {
        activity?.unregisterReceiver(broadcastReceiver)
    }

    private fun updateSettingAndReloadData(updatedClientSetting: ClientSettingData) {
        registeredClientSettingData = updatedClientSetting
        reloadData()
    }

    /**
     * The first call builds the adapter, which needs a view. Later calls empty the deals and reset
     * the view model state, so paging starts again from the first page before everything is
     * requested anew.
     */
    private fun reloadData() {
        if (!::discoverAdapter.isInitialized) {
            initializeAdapters()
        } else {
            discoverAdapter.clearDeals()
            discoverAdapter.notifyDataSetChanged()
            if (::discoverViewModel.isInitialized)
                discoverViewModel.clearState()
        }
        loadSearchExamplesData()
    }

    /**
     * Fills both header lines from the text formatter's current search bar text; called again each
     * time the header slides in so it never shows stale text.
     */
    internal fun setSearchBarTitle() {
        val formattedText = textFormatter.retrieveSearchBarText()
        topHeaderSearchBarTitle?.text = formattedText.selectedCity
        topHeaderSearchBarSubTitle?.text = formattedText.searchBarText
    }

    private fun setUIComponents() {
        topHeaderSearchBarTitle = topHeader?.findViewById(R.id.tv_title)
        topHeaderSearchBarSubTitle = topHeader?.findViewById(R.id.tv_subtitle)

        discoverList?.disableTouchInterceptor()
    }

    private fun setHeaderImage() {
        // Called from loadSearchExamplesData, which may run before the view model or view exist.
        if(!::discoverViewModel.isInitialized || view == null)
            return

        showLoading()
        // Only the first call attaches an observer; later calls just ask the view model again and
        // rely on that observer to receive the response.
        if(isObservingForHeaderImage){
            discoverViewModel.getHeaderImage()
            return
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed. A
        // failed response goes to handleError instead of the adapter.
        discoverViewModel.getHeaderImage().observe(viewLifecycleOwner,  Observer { response ->
            isObservingForHeaderImage = true

            if(!response.requestFailed){
                discoverAdapter.setHeaderImageUrl(response.data.attributes.image)
            } else {
                handleError(response)
            }
        },)
    }

    private fun initializeAdapters() {
        initializeInspirationAdapter()
    }

    private fun setOnClickListeners() {
        hotelNearbyButton?.setOnClickListener(this)
        topHeader?.setOnClickListener(this)
    }

    /**
     * rect is first filled by getHitRect and then reused as the output buffer for each row's
     * getLocalVisibleRect check.
     */
    private fun setScrollListener() {
        discoverList?.let { recyclerView ->
            val rect = Rect()
            recyclerView.getHitRect(rect)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    topHeader?.let { header ->
                        val offset = recyclerView.computeVerticalScrollOffset()
                        // Example: scrolling to offset 200 shows the hidden header, refreshes its
                        // text and slides it down; scrolling back to 100 slides it up and hides
                        // it. The isVisible checks keep each animation from restarting on every
                        // scroll event.
                        when(offset >= HEADER_CHANGE_SCROLL_OFFSET){
                            true -> {
                                if (!header.isVisible()) {
                                    header.visible()
                                    setSearchBarTitle()
                                    header.startAnimation(animator.slideDown)
                                }
                            }
                            false -> {
                                if (header.isVisible()){
                                    header.startAnimation(animator.slideUp)
                                    header.gone()
                                }
                            }
                        }
                    }
                    recyclerView.adapter?.let { recyclerAdapter ->
                        // Load more deals if needed
                        if (recyclerAdapter.itemCount > 0) {
                            // findViewHolderForAdapterPosition gives null for rows that are not
                            // laid out, so only bound rows are checked. A visible row at index i
                            // of 5 or more calls loadMoreDealsIfNeeded(i - 4). Visible rows 7 to
                            // 10, for example, call it with 3, 4, 5 and 6.
                            for (index in 0 until recyclerAdapter.itemCount) {
                                val view = recyclerView.findViewHolderForAdapterPosition(index)?.itemView
                                view?.let {
                                    if (it.getLocalVisibleRect(rect)) {
                                        if (index - 4 > 0) {
                                            loadMoreDealsIfNeeded(index - 4)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ENABLE_GPS_REQUEST_CODE is the return from the location settings screen opened by the
        // GPS dialog. Tracking starts only if GPS is now enabled.
        if (requestCode == PermissionID.ENABLE_GPS_REQUEST_CODE && locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        ) {
            // Reached after the user comes back from the settings screen with GPS on. A found
            // location goes to search; otherwise any error is shown.
            startInitialLocationTracking(null) { location, error ->
                if (location != null)
                    navigateTo("search")
                else if (error != null) handleError(error)
            }
        }
    }

    // endregion

    // region Inspiration specific

    private fun initializeInspirationAdapter() {
        // The first callback points the client setting at the tapped inspiration's search id,
        // keeps its people and room counts, then navigates to search. The second opens nearby
        // hotels, the third does nothing, and the fourth opens the deal detail and hides the
        // loader when it finishes.
        discoverAdapter = DiscoverAdapter(
            { inspiration ->
                showLoading()
                getClientSetting {  clientSetting ->
                    this.updateClientSetting(
                        ClientSettingRequest(
                            _id = clientSetting.attributes.id,
                            search_id = inspiration.attributes.searchId,
                            search_num_people = clientSetting.attributes.searchNumPeople,
                            search_num_rooms = clientSetting.attributes.searchNumRooms
                        )) { success, requestError ->
                        // A failed update shows its error, which also hides the loading overlay.
                        if (!success) return@updateClientSetting requestError?.let { handleError(it) } ?: hideLoading()
                        hideLoading()
                        navigateTo("search")
                    }
                }
            },
            { openNearbyHotels() },
            { },
            { dealData ->
                showLoading()
                launchDealDetailView(dealData, this) {
                    hideLoading()
                }
            })

        // The adapter goes onto the list in the current view. onActivityCreated puts the same
        // adapter onto lists in views made later.
        view!!.findViewById<RecyclerView>(R.id.discover_recyclerview)?.apply{
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = discoverAdapter
        }
    }

    // endregion

    // region Data loading

    private fun loadSearchExamplesData() {
        // The view is needed for viewLifecycleOwner and for the header image request below.
        if (view == null)
            return

        setHeaderImage()

        if (!::discoverViewModel.isInitialized || view == null)
            return

        showLoading()

        // Set the selected client data
        getClientSetting {
            // A failed fetch only shows the error. Otherwise the deal list title depends on the
            // search: the current-location setting gets the nearby title, and any other search
            // gets the city title, in which each exact-case ":city" is replaced by searchTitle.
            if(it.requestFailed) {
                handleError(it)
            } else {
                setSearchBarTitle()
                when {
                    it.attributes.searchID == ClientSetting.currentLocationSetting -> {
                        discoverAdapter.setDealListTitle(
                            getTranslation("10030.WhyNot_NearbyHotelDealsSectionTitle"))
                    }
                    else -> {
                        discoverAdapter.setDealListTitle(getTranslation(
                            "9648.WhyNot_DiscoverHotelsInCity")
                            .replace(":city", it.attributes.searchTitle, ignoreCase = false))
                    }
                }
                // Replaces the subtitle that setSearchBarTitle just set with the people count and
                // date range of this setting.
                topHeaderSearchBarSubTitle?.text =
                    textFormatter.formatToReservationText(it.attributes.searchNumPeople, it.attributes.dateRange)
            }
        }

        // Inspirations stay observed for the view's lifetime, so every later delivery replaces the
        // adapter's list.
        discoverViewModel.getInspirations().observe(viewLifecycleOwner, Observer { response ->
            discoverAdapter.setInspirations(response.data)
        })

        // observeOnce takes a single page, so repeated loads do not stack observers. Either branch
        // ends the loading overlay started above.
        discoverViewModel.getDeals().observeOnce(viewLifecycleOwner, Observer { response ->
            if (!response.requestFailed) {
                discoverAdapter.addDeals(response.dealList)
                hideLoading()
            } else {
                hideLoading()
                handleError(response)
            }
        })
    }

    /**
     * Loads the next page only once position passes the view model's loadMoreDealsOffset. A
     * failure hides the loader and shows the error.
     */
    internal fun loadMoreDealsIfNeeded(position : Int) {
        if (position > discoverViewModel.loadMoreDealsOffset) {
            discoverViewModel.getDeals().observeOnce(viewLifecycleOwner, Observer { response ->
                if (!response.requestFailed) {
                    discoverAdapter.addDeals(response.dealList)
                } else {
                    hideLoading()
                    handleError(response)
                }
            })
        }
    }

    private fun loadMoreInspirationSearchExamplesIfNeeded(position: Int) {
        if (position > discoverViewModel.loadMoreInspirationSearchExamplesOffset) {
            discoverViewModel.getInspirations()
        }
    }

    // endregion

    // region Maps

    override fun onMapReady(googlemapInstance: GoogleMap?) {
        // A null map is ignored. Otherwise the camera jumps to the client setting's coordinate and
        // then animates to zoom level 16 there.
        googlemapInstance?.let {
            googleMaps = it
            // Move the camera to the location of the client setting.
            getClientSettingsLocationCoordinate { position ->
                googleMaps.moveCamera(CameraUpdateFactory.newLatLng(position))
                googleMaps.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16F))
            }
        }
    }

    /**
     * Without permissions, the request goes out with the flag set, and onRequestPermissionsResult
     * calls back into this method. With permissions, the client setting is switched to current
     * location, and a false result shows the generic error dialog.
     */
    private fun openNearbyHotels() {
        mustNavigateToNearbyDeals = false
        showLoading()

        if (!hasRequiredPermissions()) {
            hideLoading()
            mustNavigateToNearbyDeals = true
            requestPermissions()
        } else {
            setToUseCurrentLocation {
                if (it) {
                    // Navigation happens here only when GPS is already on. When it is off, the
                    // no-GPS dialog path ends in onActivityResult instead.
                    performGpsPreCheck { shouldShow ->
                        if (shouldShow) {
                            navigateTo("search")
                        }
                    }
                } else {
                    GlobalErrorDialog(activity).show()
                }
            }
        }
    }

    /**
     * Clicks are matched by view id. The header click sets SearchActivity.fromDisoverView before
     * the search view is launched.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                hotelNearbyButton?.id -> openNearbyHotels()
                topHeader?.id -> {
                    showLoading()
                    SearchActivity.fromDisoverView = true
                    launchSearchView()
                }
            }
        }
    }

    /**
     * The request code and grant results are ignored. Permissions are checked again, and the
     * nearby flow resumes only if it was the one that asked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (hasRequiredPermissions() && mustNavigateToNearbyDeals) {
            openNearbyHotels()
        }
    }

    /**
     * Reports true only when the setting uses current location, permissions are held and GPS is
     * on. Every other path reports false. When GPS is off, it also shows the no-GPS dialog unless
     * one is already visible, and that dialog's positive button opens the location settings under
     * ENABLE_GPS_REQUEST_CODE.
     */
    internal fun performGpsPreCheck(succeed: (shouldShow: Boolean) -> Unit) {
        if (ClientSetting.isSetToUseCurrentLocation()) {
            if (hasRequiredPermissions()) {
                if (!isGpsEnabled()) {
                    if (!NoGpsDialog.isVisible) {
                        mustNavigateToNearbyDeals = true
                        NoGpsDialog(activity, DialogInterface.OnClickListener { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // On the positive button open the location source settings
                                val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivityForResult(settingsIntent, PermissionID.ENABLE_GPS_REQUEST_CODE)
                            }
                        }).show()
                    }
                } else {
                    getClientSetting {  }
                    succeed.invoke(true)
                    return
                }
            }
        }
        succeed.invoke(false)
    }

    //endregion

}
