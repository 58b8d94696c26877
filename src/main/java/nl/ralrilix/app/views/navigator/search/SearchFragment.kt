/*
 * Shows a map of deal markers with a bottom sheet listing deals near the stored client location,
 * and a horizontal carousel of deals for a tapped marker. The views and view models are set up
 * once in onActivityCreated, and the map arrives asynchronously in onMapReady. The deal list
 * reloads when the client setting changes, when a nonzero location is loaded, or when an
 * "UPDATE_DATA" broadcast arrives. A marker tap fills the paged carousel and collapses the sheet;
 * tapping the overlay or showing the sheet hides the carousel again. Companion flags are shared
 * across instances and consumed by updateBottomSheetState.
 */
package nl.ralrilix.app.views.navigator.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior

import nl.ralrilix.app.R
import nl.ralrilix.app.elements.SDBottomSheetBehaviour
import nl.ralrilix.app.elements.SheetStateCallback
import nl.ralrilix.app.extensions.getDp
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.map.MarkerData
import nl.ralrilix.app.models.map.MarkerRepositoryResponse
import nl.ralrilix.app.modules.handlers.googlemap_handler.GoogleMapHandler
import nl.ralrilix.app.modules.view_models.ClientSettingViewModel
import nl.ralrilix.app.view_modules.navigator.discover.adapter.DealsAdapter
import nl.ralrilix.app.views.navigator.basefragment.NavigatorFragment
import nl.ralrilix.app.views.navigator.search.adapter.DealsPagedListAdapter
import nl.ralrilix.app.views.navigator.search.adapter.PagedAdapterListener

/**
 * Acts as its own map-ready, marker-click, map-click and view-click listener, so each callback
 * below is registered with `this`.
 */
class SearchFragment : NavigatorFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, View.OnClickListener {

    /**
     * Assigned in initializeViewModels; loadDeals checks isInitialized because location and
     * setting callbacks can reach it when this has not been assigned.
     */
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var clientSettingViewModel: ClientSettingViewModel

    private var googleMapHandler: GoogleMapHandler? = null
    private var bottomSheetLayout: LinearLayout? = null
    private var mapRecyclerView: RecyclerView? = null
    private var carouselContainer: LinearLayout? = null
    private var dealRecyclerView: RecyclerView? = null
    private var markerIconView: ImageView? = null
    private var dealsAdapter: DealsAdapter? = null
    private var bottomSheetBehavior: SDBottomSheetBehaviour? = null
    private var bottomSheetLayoutTitle: TextView? = null
    private var searchHeaderView: LinearLayout? = null
    private var mainFrame: ConstraintLayout? = null
    private var topHeader: LinearLayout? = null
    private var mapAdapter: DealsPagedListAdapter? = null
    /**
     * Set only by loadClientSetting when both coordinates are nonzero; used to place and animate
     * the map camera.
     */
    private var currentLocation: LatLng? = null
    /**
     * Grows with every marker response handled by drawMarkers and is never cleared here.
     */
    private var markers = arrayListOf<MarkerData>()
    private var firstTimeLoad = true
    private var searchBarTitle: AppCompatTextView? = null
    private var searchBarSubTitle: AppCompatTextView? = null
    private var topHeaderSearchBarTitle: AppCompatTextView? = null
    private var topHeaderSearchBarSubTitle: AppCompatTextView? = null
    private var overlay: FrameLayout? = null
    /**
     * The setting the current deal list was loaded for; updateUI compares new settings against it
     * to skip needless reloads.
     */
    private var registeredClientSettingData: ClientSettingData? = null
    /**
     * Set true while the carousel is GONE and reset on its next VISIBLE layout pass, so the height
     * check runs once each time the carousel reappears.
     */
    var isAllowedToUpdateAdapter = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    /**
     * Order matters: view models must exist before loadClientSetting can load deals, views must be
     * found before setUIComponents and the listeners use them, and setUIComponents creates
     * dealsAdapter before any deals arrive.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (firstTimeLoad) {
            initializeViewModels()
            initializeUIComponents()
            setOnClickListeners()
            // Cleared by hideLoading once loadDeals delivers its first batch.
            showLoading()
            // The empty callback means this call only records currentLocation and triggers
            // loadDeals.
            loadClientSetting {}
            setUIComponents()
            setScrollListener()
            initializeAdapter()
            setTreeObserverOnMapCarousel()
        }

        updateUI()
        // Registered on every call, while onDestroy unregisters it once.
        addBroadCastReceiver()
    }

    /**
     * With no stored setting, any fetched setting triggers a reload; otherwise data reloads only
     * when the fetched setting is not equal (by equals) to the stored one, so returning to an
     * unchanged screen keeps the current list.
     */
    private fun updateUI() {
        val currentClientSetting = registeredClientSettingData

        if (currentClientSetting != null) {
            getClientSetting { updatedClientSetting ->
                if (currentClientSetting != updatedClientSetting) {
                    updateSettingAndReloadData(updatedClientSetting)
                }
            }
        } else {
            getClientSetting { updatedClientSetting ->
                updateSettingAndReloadData(updatedClientSetting)
            }
        }

        updateSearchBarTitle()

        updateBottomSheetState()
    }

    /**
     * Consumes the shared one-shot flag: scrolls the list to the top, half-expands the sheet and
     * clears the flag, so the reset happens once per request.
     */
    fun updateBottomSheetState() {
        if (setBottomToHalfExpandedState) {
            dealRecyclerView?.scrollToPosition(0)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            setBottomToHalfExpandedState = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeBroadCastReceiver()
    }

    /**
     * Refreshes setting-driven deals, recentres the map and re-reads the translated sheet title
     * whenever an "UPDATE_DATA" broadcast arrives.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateUI()
            updateMapLocation()
            updateBottomSheetLayoutTitle()
        }
    }

    private fun addBroadCastReceiver() {
        // The action string must match the sender's exactly or this receiver never fires.
        activity?.registerReceiver(broadcastReceiver, IntentFilter("UPDATE_DATA"))
    }

    private fun removeBroadCastReceiver() {
        activity?.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Animates the camera only when loadClientSetting found nonzero coordinates; that same call
     * has already reloaded the deals.
     */
    private fun updateMapLocation() {
        loadClientSetting { successfullyUpdateLocation ->
            if (successfullyUpdateLocation)
                googleMapHandler?.animateUpdatedLocation(currentLocation)
        }
    }

    /**
     * Stores the setting before loading, so the next updateUI comparison is against what is now
     * shown.
     */
    internal fun updateSettingAndReloadData(updatedClientSetting: ClientSettingData) {
        registeredClientSettingData = updatedClientSetting
        loadDeals()
    }

    /**
     * Writes the same city and text to both search bars, so whichever one is visible matches the
     * other.
     */
    private fun updateSearchBarTitle() {
        val searchBarText = textFormatter.retrieveSearchBarText()
        searchBarTitle?.text = searchBarText.selectedCity
        topHeaderSearchBarTitle?.text = searchBarText.selectedCity
        searchBarSubTitle?.text = searchBarText.searchBarText
        topHeaderSearchBarSubTitle?.text = searchBarText.searchBarText
    }

    private fun initializeUIComponents() {
        bottomSheetLayout = view?.findViewById(R.id.bottom_sheet_layout)
        mainFrame = view?.findViewById(R.id.main_frame)
        topHeader = view?.findViewById(R.id.item_searchbar)
        // Both search bars use the same child ids, so the titles are looked up inside each parent
        // to get the right copy.
        topHeaderSearchBarTitle = topHeader?.findViewById(R.id.tv_title)
        topHeaderSearchBarSubTitle = topHeader?.findViewById(R.id.tv_subtitle)
        searchHeaderView = view?.findViewById(R.id.search_header_view)
        searchBarTitle = searchHeaderView?.findViewById(R.id.tv_title)
        searchBarSubTitle = searchHeaderView?.findViewById(R.id.tv_subtitle)
        carouselContainer = view?.findViewById(R.id.item_carousel_container)
        mapRecyclerView = view?.findViewById(R.id.rv_deal_carousel)
        overlay = view?.findViewById(R.id.overlay_map)
        // requireView throws if the view is gone, unlike the null-tolerant `view?` lookups around
        // it.
        dealRecyclerView = requireView().findViewById<View>(R.id.bottom_sheet_drawer)
            ?.findViewById<RecyclerView>(R.id.bm_recycler_view)
        markerIconView = view?.findViewById(R.id.marker_icon)
        bottomSheetLayoutTitle = bottomSheetLayout?.findViewById(R.id.drawer_header_title)
        initializeMapFragment()
    }

    /**
     * The cast throws if R.id.map is not a SupportMapFragment; getMapAsync later calls back
     * onMapReady on this fragment.
     */
    private fun initializeMapFragment() {
        val mapFragment =
            (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)

        mapFragment.getMapAsync(this)
    }

    /**
     * Both view models are scoped to this fragment, so they survive configuration changes with it.
     */
    private fun initializeViewModels() {
        searchViewModel = ViewModelProvider(this)
            .get(SearchViewModel::class.java)

        clientSettingViewModel = ViewModelProvider(this)
            .get(ClientSettingViewModel::class.java)
    }

    private fun setOnClickListeners() {
        topHeader?.setOnClickListener(this)
        searchHeaderView?.setOnClickListener(this)
    }

    private fun setUIComponents() {
        bottomSheetLayout?.let {
            // The sheet is built expanded and then switched to half-expanded below, so it opens at
            // half height.
            bottomSheetBehavior = SDBottomSheetBehaviour.Builder()
                .setContainer(it)
                .setPeekHeight(56.getDp())
                .setState(BottomSheetBehavior.STATE_EXPANDED)
                .setTitle(getTranslation("9595.WhyNot_DrawerListTitle"))
                .setListener(object : SheetStateCallback {
                    // Slides the top search bar up and removes it from layout.
                    override fun hide() {
                        topHeader?.let { searchView ->
                            searchView.startAnimation(animator.slideUp)
                            searchView.gone()
                        }
                    }

                    // Brings the top search bar back and hides the marker overlay and carousel, so
                    // a carousel is not left over the shown sheet.
                    override fun show() {
                        topHeader?.let { searchView ->
                            searchView.visible()
                            searchView.startAnimation(animator.slideDown)
                        }
                        overlay?.gone()
                        carouselContainer?.gone()
                    }
                }).build()

            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }

        // Pins the search header to the parent's sides with the default spacing and to its top
        // with a status-bar-aware offset.
        mainFrame?.let {
            val set = ConstraintSet()
            set.clone(it)
            searchHeaderView?.let { header ->
                val margin =
                    it.resources.getDimension(R.dimen.default_spacing_1_0x)
                        .toInt()
                set.connect(header.id, ConstraintSet.START, it.id, ConstraintSet.START, margin)
                set.connect(header.id, ConstraintSet.START, it.id, ConstraintSet.START, margin)
                set.connect(header.id, ConstraintSet.RIGHT, it.id, ConstraintSet.RIGHT, margin)
                set.connect(header.id, ConstraintSet.END, it.id, ConstraintSet.END, margin)
                set.connect(
                    header.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP,
                    viewMeasurement.statusBarOffsetDefaultSpacing_1_0
                )

                set.constrainDefaultHeight(header.id, header.id)

                set.applyTo(mainFrame)
            }
        }

        // Taps on the frame reach onClick, which ignores every id except the two search bars.
        mainFrame?.setOnClickListener(this)

        dealsAdapter = DealsAdapter { dealData -> launchDealDetailView(dealData) }

        dealRecyclerView?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = dealsAdapter
        }

        // Tapping the dimming overlay dismisses the marker carousel and returns the sheet to half
        // height.
        overlay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                overlay?.gone()
                carouselContainer?.gone()
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        })
    }

    // Loads a new set of Deals incrementally
    private fun setScrollListener() {
        // Without the deal list there is nothing to watch, so no listener is added.
        val dealList = dealRecyclerView ?: return
        val scrollBounds = Rect()
        // scrollBounds is reused as the out-rectangle of getLocalVisibleRect, which overwrites
        // this initial hit rectangle.
        dealList.getHitRect(scrollBounds)

        dealList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val adapter = dealList.adapter ?: return
                if (adapter.itemCount > 0) {
                    // findViewHolderForAdapterPosition returns null for rows not laid out, so only
                    // bound rows that are at least partly on screen reach loadMoreDealsIfNeeded,
                    // once per row per scroll event.
                    for (i in 0 until adapter.itemCount) {
                        val holder = dealList
                            .findViewHolderForAdapterPosition(i)
                            ?.itemView
                        if (holder != null && holder.getLocalVisibleRect(scrollBounds)) {
                            // Load more Deals if needed
                            loadMoreDealsIfNeeded(i)
                        }
                    }
                }
            }
        })
    }

    /**
     * Resets the view model paging state and empties the adapter before fetching, so a reload
     * replaces the list instead of appending to it; the view check matters because
     * viewLifecycleOwner throws without a view.
     */
    private fun loadDeals() {
        if (this::searchViewModel.isInitialized && view != null) {
            searchViewModel.clearState()
            dealsAdapter?.clearData()
            searchViewModel.getDeals()
                .observeOnce(viewLifecycleOwner, Observer { dealList ->
                    dealsAdapter?.run {
                        addData(dealList)
                        notifyDataSetChanged()
                    }
                    hideLoading()
                })
        }
    }

    /**
     * For example, with a load-more offset of 15, a visible row 16 triggers a fetch and row 15
     * does not; each result is appended to the adapter.
     */
    private fun loadMoreDealsIfNeeded(position: Int) {
        // Load more Deals when we approach the end of our current list
        if (position > searchViewModel.getLoadMoreOffset()) {
            // Fetch the Deals
            searchViewModel.getDeals()
                .observeOnce(viewLifecycleOwner, Observer { dealList ->
                    // add changes to the adapter
                    dealsAdapter?.run {
                        addData(dealList)
                        notifyDataSetChanged()
                    }
                })
        }
    }

    private fun updateBottomSheetLayoutTitle() {
        bottomSheetLayoutTitle?.text = getTranslation("9595.WhyNot_DrawerListTitle")
    }

    /**
     * A null result or a zero latitude or longitude counts as no location, so for example (52.1,
     * 0.0) reports false and leaves currentLocation and the deals unchanged.
     */
    fun loadClientSetting(successfullyUpdateLocation: (Boolean) -> Unit) {
        getClientSettingsLocationCoordinate { coordinates ->
            if (coordinates != null && coordinates.latitude != 0.0 && coordinates.longitude != 0.0) {
                currentLocation = coordinates

                loadDeals()
                successfullyUpdateLocation(true)
            } else {
                successfullyUpdateLocation(false)
            }
        }
    }

    /**
     * Both the header and top search bar open the search view, with the loader shown while it
     * launches.
     */
    override fun onClick(v: View?) {
        v?.let {
            val id = v.id

            if (id == searchHeaderView?.id || id == topHeader?.id) {
                showLoading()
                launchSearchView()
            }
        }
    }

    /**
     * The handler is built only once, with the anchor_75 image; currentLocation may still be null
     * when the camera is first positioned.
     */
    override fun onMapReady(googleMaps: GoogleMap?) {
        if (googleMapHandler == null && googleMaps != null) {
            googleMapHandler =
                GoogleMapHandler(
                    googleMaps,
                    requireView().findViewById<ImageView>(R.id.anchor_75)
                )
            googleMapHandler?.run {
                googleMaps.setOnMarkerClickListener(this@SearchFragment)
                googleMaps.setOnMapClickListener(this@SearchFragment)
                initializeCameraLocation(currentLocation)
                getMarkers()
            }
        }
    }

    override fun onMapClick(p0: LatLng?) {
    }

    /**
     * Builds a fresh carousel adapter, loads paged deals for the marker's coordinates and moves
     * the camera using the marker icon view as reference.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        showLoading()

        marker?.let {
            initializeAdapter()

            // ViewModelProvider uses the factory only when no PaginationViewModel is stored yet
            // for this owner, so later taps reuse the same instance.
            val paginationViewModel = ViewModelProvider(this, viewModelFactory { PaginationViewModel() })
                .get(PaginationViewModel::class.java)

            observeLiveData(it, paginationViewModel)

            markerIconView?.let { icon ->
                googleMapHandler?.moveCameraPosition(icon, it)
            }
        }
        // Returning true consumes the tap, so the map skips its default marker behaviour such as
        // the info window and centring.
        return true
    }

    private fun observeLiveData(
        marker: Marker,
        paginationViewModel: PaginationViewModel
    ) {
        // Each page list emission goes to whichever mapAdapter exists at that moment, then shows
        // the overlay and carousel and collapses the sheet.
        paginationViewModel.getDeals(marker.position.getCoordinates())
            .observe(this, Observer<PagedList<DealData>> {
                mapAdapter?.run {
                    submitList(it)
                    overlay?.visible()
                    carouselContainer?.visible()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            })
    }

    /**
     * For example LatLng(52.37, 4.89) becomes "52.37,4.89".
     */
    private fun LatLng.getCoordinates() = "$latitude,$longitude"

    /**
     * The adapter's finished callback ends the loader started by onMarkerClick.
     */
    private fun initializeAdapter() {
        mapAdapter =
            DealsPagedListAdapter(
                object : PagedAdapterListener {
                    override fun finished() {
                        hideLoading()
                    }
                },
                { dealData -> launchDealDetailView(dealData) })

        val rv = mapRecyclerView ?: return

        rv.adapter = mapAdapter
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // attachToRecyclerView throws if the list already has a different fling listener, and
        // PagerSnapHelper installs itself as one, so repeat calls skip attaching a second helper.
        if(rv.onFlingListener == null) {
            val dealsSnapHelper = PagerSnapHelper()
            dealsSnapHelper.attachToRecyclerView(rv)
        }

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Once a snap settles, the marker icon is hidden and the camera moves to the deal
                // now first in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    markerIconView?.run {
                        invisible()
                        googleMapHandler?.moveCameraPosition(this, getData())
                    }
                }
            }

        })
    }

    /**
     * Falls back to an empty DealData when no carousel adapter exists.
     */
    fun getData(): DealData {
        return mapAdapter?.getData(getCurrentItem()) ?: DealData()
    }

    /**
     * The cast throws if the carousel has no LinearLayoutManager.
     */
    private fun getCurrentItem(): Int {
        return (mapRecyclerView?.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
    }

    private fun setTreeObserverOnMapCarousel() {
        carouselContainer?.let { container ->
            container.tag = container.visibility

            // Runs on every layout pass of the tree, so the flag below limits the height check to
            // one run per reappearance.
            container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val containerVisibility = container.visibility

                    if (containerVisibility == View.VISIBLE && isAllowedToUpdateAdapter) {
                        isAllowedToUpdateAdapter = false
                        checkIfShouldUpdateDealMapCarouselHeight()
                    } else if (containerVisibility == View.GONE) {
                        isAllowedToUpdateAdapter = true
                    }
                }
            })
        }
    }

    /**
     * For example, a header at screen y 100 and 60 tall ends at 160; a carousel at y 165 is 5
     * away, below 8, so the carousel shrinks to 368 converted with getDp and badges are hidden.
     */
    internal fun checkIfShouldUpdateDealMapCarouselHeight() {
        searchHeaderView?.let { headerView ->
            val positionArray = IntArray(2)
            headerView.getLocationOnScreen(positionArray)

            // getLocationOnScreen fills x then y, so last() is the header's top y.
            val searchViewBottomEdgeY: Int = positionArray.last() + headerView.height

            carouselContainer?.let { container ->
                val distanceToTopOfRecyclerView = container.y - searchViewBottomEdgeY

                if (distanceToTopOfRecyclerView < spacingBetweenSearchBarAndCarousel) {
                    mapRecyclerView?.let { rv ->
                        val lp = rv.layoutParams
                        lp.height = smallMapDealCarouselHeight.getDp()
                        rv.layoutParams = lp
                    }

                    mapAdapter?.updateShouldShowBadge(false)
                }
            }
        }
    }

    /**
     * Marker observation starts only on first load; otherwise the loader is simply hidden.
     */
    private fun getMarkers() {
        if (firstTimeLoad) {
            searchViewModel.markers.observe(viewLifecycleOwner, Observer<MarkerRepositoryResponse> {
                drawMarkers(it)
            })
        } else {
            hideLoading()
        }
    }

    /**
     * When the handler holds no markers yet, the first batch also animates the camera to
     * currentLocation; later batches are only handed to manageMarkers.
     */
    private fun drawMarkers(data: MarkerRepositoryResponse) {
        markers.addAll(data.response)
        googleMapHandler?.run {
            if (isMarkerListEmpty()) {
                manageMarkers(data.response)
                googleMapHandler?.animateUpdatedLocation(currentLocation)
            } else {
                manageMarkers(data.response)
            }
        }
    }

    /**
     * Calls the base-class overload that takes the fragment and a completion, which hides the
     * loader started here.
     */
    private fun launchDealDetailView(dealData: DealData) {
        showLoading()
        launchDealDetailView(dealData, this) {
            hideLoading()
        }
    }

    // Builds a factory that creates the view model with the given initializer
    @Suppress("UNCHECKED_CAST")
    protected inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // The requested class is ignored and f's result is cast, so callers must request the
            // same class that f builds, as onMarkerClick does.
            override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
        }

    /**
     * Companion values are shared by every instance of this fragment, so setting a flag affects
     * whichever instance reads it next.
     */
    companion object {
        var setBottomToHalfExpandedState = false
        var gpsPermissionRequested = false
        /**
         * Carousel height before getDp conversion, applied when the carousel gets too close to the
         * search bar.
         */
        const val smallMapDealCarouselHeight = 368
        /**
         * Compared directly against the pixel gap between the search header and the carousel.
         */
        const val spacingBetweenSearchBarAndCarousel = 8
    }
}
