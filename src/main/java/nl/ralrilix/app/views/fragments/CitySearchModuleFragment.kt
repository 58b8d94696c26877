/*
 * Lets the user pick a search target from three sources: a city in a server-provided city group
 * list, a place from a typed autocomplete search, or the device's current location; the chosen
 * value ends up in `selection`. onActivityCreated sets up the view model, views, initial state and
 * focus styling in that order, and onResume then loads the city list or finishes a pending GPS
 * enable. Typing starts a delayed search through the view model, and the requestRunning and
 * shouldMakeRequestAfterCompletion flags keep one search in flight while remembering later edits.
 * Results reach PlacesAdapter through googlePlacesHandler, and showResult switches the results
 * list, the empty state and the two current-location buttons. Each LiveData observer is attached
 * once per view, guarded by the isObserving flags; later calls only invoke the view model again
 * without observing.
 */
package nl.ralrilix.app.views.fragments

import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.extensions.equalsToMinimumSearchCharacter
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.hideKeyboard
import nl.ralrilix.app.extensions.isFocused
import nl.ralrilix.app.extensions.onTextChange
import nl.ralrilix.app.extensions.permissionGranted
import nl.ralrilix.app.extensions.setBackgoundTintList
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.location_service.LocationHandler
import nl.ralrilix.app.modules.view_models.CitySearchViewModel
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.utils.PermissionID
import nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters.PlacesAdapter
import nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters.SelectCityAdapter
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback

class CitySearchModuleFragment : BaseFragment(), OnCitySelectCallback, View.OnClickListener {

    /**
     * Holds whatever was picked last: the client settings searchID, a CityGroupCity, an
     * AutoCompleteData, or the value handed over by the location callbacks, so readers must check
     * its type.
     */
    var selection: Any? = null
        private set

    private var cityList: NonScrollableRecyclerView? = null
    /**
     * True while a place search is posted or in flight; keystrokes seen while it is set only mark
     * shouldMakeRequestAfterCompletion instead of starting another search.
     */
    private var requestRunning = false
    private var shouldMakeRequestAfterCompletion = false

    /**
     * Starts as an empty resource and is replaced by each successful city response in loadData.
     */
    private var cityApiResponse = CityGroupResource()

    private var googlePlacesList: NonScrollableRecyclerView? = null
    private var placesAdapter: PlacesAdapter? = null
    private var selectCityAdapter: SelectCityAdapter? = null

    private var listSection: LinearLayout? = null
    private var citySearchBar: EditText? = null
    private var moduleCloseButton: ImageView? = null
    private var containerLinearLayout: LinearLayout? = null
    private var searchBarFrame: ConstraintLayout? = null
    private var emptyStateView: FrameLayout? = null
    private var noCityFoundTextView: TextView? = null
    private var noCityFoundImageView: ImageView? = null
    private var currentLocationView1: LinearLayout? = null
    private var currentLocationView2: LinearLayout? = null

    private var search = ""
    private var searchBarTitle: TextView? = null
    private var searchIcon: ImageView? = null

    /**
     * Set once an observer is attached to the LiveData from getCity or searchLocation, so later
     * loads do not attach a second observer to the same view lifecycle.
     */
    private var isObserving = false
    private var isObservingForLocation = false
    private var clientSettingData: ClientSettingData? = null
    /**
     * When true the list section stays visible even while the search bar is unfocused; when false
     * it is shown only during focus.
     */
    private var expandedResultList: Boolean = true

    /**
     * Delay before a posted search reads the bar, so keystrokes typed within 200 ms are covered by
     * the one request.
     */
    private val handlerTaskDelayInMilli: Long = 200L
    /**
     * Bound to the main looper so the delayed search task can touch views directly.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    /**
     * Null when the fragment is detached or hosted by an activity that is not a BaseActivity.
     */
    private val parentActivity get() = activity as? BaseActivity

    private lateinit var citySearchViewModel: CitySearchViewModel

    /**
     * Returns this for chaining; it takes effect only if called before onActivityCreated, because
     * setInitialState reads it there.
     */
    fun setClientSettingData(clientSettingData: ClientSettingData?): CitySearchModuleFragment {
        this.clientSettingData = clientSettingData
        return this
    }

    /**
     * Chainable as well; the value is read both when the view is set up and on every later focus
     * change of the search bar.
     */
    fun expandedResultList(value: Boolean): CitySearchModuleFragment {
        this.expandedResultList = value
        return this
    }

    /**
     * The window token is passed in so the keyboard can be hidden even when the bar has already
     * lost focus.
     */
    fun clearFocus(windowToken: IBinder) {
        citySearchBar?.clearFocus()
        hideKeyboard(windowToken)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_city_search_module, container, false)
    }

    /**
     * Views must be found before setInitialState and initializeCitySearchBar use them; the view
     * model is created here so loadData from onResume finds it initialized.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViewModel()
        initUIComponents()
        setInitialState()
        initializeCitySearchBar()
    }

    /**
     * If the host activity has isEnablingGps set, the flag is cleared and, with GPS now on, the
     * current location becomes the selection; in that branch the city list is not reloaded. Any
     * other case, including a non-BaseActivity host, loads the city list.
     */
    override fun onResume() {
        super.onResume()

        parentActivity?.let {
            if (it.isEnablingGps) {
                it.isEnablingGps = false
                if (it.isGpsEnabled()) {
                    getClientSettingsLocationCoordinate { latLng ->
                        activity?.hideKeyboard()
                        selection = latLng
                        citySearchBar?.let { searchBar ->
                            searchBar.setText(getTranslation("9541.WhyNot_SearchDataButtonInMyArea"))
                            searchBar.clearFocus()
                        }
                    }
                }
            } else {
                loadData()
            }
        } ?: loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers and a pending search belong to this view; the next view starts its own.
        searchHandler.removeCallbacksAndMessages(null)
        // Cleared because the removed delayed task may have been the one that would reset it; left
        // true, no search could start in the next view.
        requestRunning = false
        isObserving = false
        isObservingForLocation = false
    }

    private fun initializeViewModel() {
        citySearchViewModel = ViewModelProvider(this).get(
            CitySearchViewModel::class.java
        )
    }

    /**
     * The text listener is attached last, after placesAdapter exists, because the listener clears
     * that adapter when a search starts.
     */
    private fun initUIComponents() {
        listSection = view?.findViewById(R.id.list_section)
        searchBarFrame = view?.findViewById(R.id.city_search_bar_frame)
        searchIcon = view?.findViewById(R.id.imageView)
        searchBarFrame?.setBackgroundResource(R.drawable.rectangle_rounded_corner_radius_4_grey)

        searchBarTitle = view?.findViewById(R.id.edit_text_title)
        searchBarTitle?.text = getTranslation("9535.WhyNot_SearchDataCityPlaceholder")

        citySearchBar = view?.findViewById(R.id.search_bar)
        moduleCloseButton = view?.findViewById(R.id.close_location)
        containerLinearLayout = view?.findViewById(R.id.container_linear_layout)

        moduleCloseButton?.gone()
        cityList = view?.findViewById(R.id.city_list)
        initializeCurrentLocationView()

        initializeEmptyStateView()
        initialGooglePlacesList()
        setSearchBarOnTextChangeListener()
    }

    /**
     * With expandedResultList false, the list section is visible only while the bar holds focus.
     * Gaining focus switches the bar to the purple style and empties the hint; losing focus
     * restores the grey style.
     */
    private fun initializeCitySearchBar() {
        if (!expandedResultList)
            listSection?.gone()
        else
            listSection?.visible()

        citySearchBar?.isFocused { isFocused ->
            if (isFocused) {
                listSection?.visible()
                searchBarFrame?.setBackgroundResource(R.drawable.rounded_corners_purple_thick_stroke)
                searchBarTitle?.setTextColor(getAppColor(R.color.why_not_primary))
                searchIcon?.setImageResource(R.drawable.ic_search_primary)

                citySearchBar?.hint = ""
            } else {
                if (!expandedResultList)
                    listSection?.gone()
                setSearchBarViewToInitialState()
            }
        }
    }

    /**
     * The tinted image and message form the empty state that googlePlacesHandler and showResult
     * toggle.
     */
    private fun initializeEmptyStateView() {
        emptyStateView = view?.findViewById(R.id.no_results)
        noCityFoundImageView = view?.findViewById(R.id.iv_no_city_found)
        noCityFoundTextView = view?.findViewById(R.id.txt_no_city_found)
        noCityFoundImageView.setBackgoundTintList(getAppColor(R.color.dark_purple))
        noCityFoundTextView?.text = getTranslation("9623.WhyNot_SearchDataEmptyStateMessage")
    }

    /**
     * Both location buttons share the child text id and the fragment as click listener; onClick
     * tells them apart by their own view ids. showResult shows the first button when no results
     * are listed and the second one above results.
     */
    private fun initializeCurrentLocationView() {
        currentLocationView1 = view?.findViewById(R.id.my_current_location1)
        currentLocationView1?.apply {
            findViewById<TextView>(R.id.use_current_location_textview)?.text = getTranslation("9541.WhyNot_SearchDataButtonInMyArea")
            setOnClickListener(this@CitySearchModuleFragment)
        }
        currentLocationView2 = view?.findViewById(R.id.my_current_location2)
        currentLocationView2?.apply {
            findViewById<TextView>(R.id.use_current_location_textview)?.text = getTranslation("9541.WhyNot_SearchDataButtonInMyArea")
            setOnClickListener(this@CitySearchModuleFragment)
        }
    }

    private fun setSearchBarViewToInitialState() {
        searchBarFrame?.setBackgroundResource(R.drawable.rectangle_rounded_corner_radius_4_grey)
        searchBarTitle?.setTextColor(getAppColor(R.color.grey_white_aluminium))
        searchIcon?.setImageResource(R.drawable.ic_search)
    }


    /**
     * With client settings present, the selection is preset to their searchID before the user
     * picks anything. The bar hint is set to their title, and the text is emptied.
     */
    private fun setInitialState() {
        setSearchBarViewToInitialState()

        clientSettingData?.let {
            citySearchBar?.let { searchBar ->
                selection = it.attributes.searchID
                searchBar.hint = it.attributes.searchTitle
                searchBar.setText("")
            }
        }
    }

    /**
     * The fragment is the adapter's callback, so a tapped place arrives in onGoogleCitySelected.
     */
    private fun initialGooglePlacesList() {
        // Google Places list
        placesAdapter = PlacesAdapter(true, this@CitySearchModuleFragment)
        googlePlacesList = view?.findViewById(R.id.google_places_list)
        googlePlacesList?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = placesAdapter
        }
    }

    /**
     * Text equal to the current-location label is skipped, so writing that label after a location
     * pick never starts a search.
     */
    private fun setSearchBarOnTextChangeListener() {
        // Search bar
        citySearchBar?.onTextChange { text ->
            search = text.lowercase()
            val isCurrentLocationLabel = text == getTranslation("9541.WhyNot_SearchDataButtonInMyArea")

            if (!isCurrentLocationLabel) {
                // searchForCity is called while requestRunning is still false and the flag is set
                // right after, so the delayed task runs with it set. A keystroke 100 ms later only
                // sets shouldMakeRequestAfterCompletion.
                if (search.equalsToMinimumSearchCharacter()) {
                    if (!requestRunning) {
                        placesAdapter?.apply {
                            clearData()
                            notifyDataSetChanged()
                        }
                        searchForCity()
                        requestRunning = true
                    } else {
                        // wait for previous request to finish before making new request
                        shouldMakeRequestAfterCompletion = true
                    }
                } else if (search.isEmpty()) {
                    // With an empty search, showResult ends in its blank branch: the list and
                    // empty state are hidden and the first location button is shown.
                    showResult(false)
                }
            }
        }
    }

    /**
     * The observer is attached once. After that, a repeat call only asks the view model again, and
     * results arrive only if they reach the existing observer. A failed response just removes the
     * loading indicator.
     */
    private fun loadData() {
        showLoading()
        if (::citySearchViewModel.isInitialized) {
            citySearchViewModel.let {
                if (isObserving) {
                    it.getCity()
                } else {
                    it.getCity().observe(viewLifecycleOwner) { response ->
                        if (response.requestFailed) {
                            hideLoading()
                        } else {
                            cityApiResponse = response

                            val layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL, false
                            )

                            cityList?.layoutManager = layoutManager

                            // Map data from included to city relationship
                            cityApiResponse.data.forEach { city ->
                                city.relationships.city.cities.forEach {
                                    cityApiResponse.included.forEach { cityInclude ->
                                        if (it.id == cityInclude.id) {
                                            it.cityAttributes = cityInclude
                                        }
                                    }
                                }
                            }

                            // The fragment is the adapter's callback, so a tapped city arrives in
                            // onCitySelected.
                            selectCityAdapter = SelectCityAdapter(cityApiResponse, this)
                            cityList?.apply {
                                adapter = selectCityAdapter
                                disableTouchInterceptor()
                            }

                            hideLoading()
                        }
                    }
                    isObserving = true
                }
            }
        }
    }

    /**
     * The posted task reads the bar when it fires, not when it was posted, so the latest text is
     * searched. An empty bar at that moment releases requestRunning without a request.
     */
    private fun searchForCity() {

        if (requestRunning)
            return

        searchHandler.postDelayed({
            search = citySearchBar?.text.toString().lowercase()

            if (search.isEmpty()) {
                requestRunning = false
            } else {
                search()

                shouldMakeRequestAfterCompletion = false
            }
        }, handlerTaskDelayInMilli)


    }

    /**
     * Like loadData, only the first call attaches an observer; later calls, including the
     * follow-up below, just call searchLocation again. A failure clears requestRunning and shows
     * the error only while an activity is attached.
     */
    private fun search() {
        showLoading()
        if (::citySearchViewModel.isInitialized) {
            citySearchViewModel.let {
                if (isObservingForLocation) {
                    it.searchLocation(search)
                } else {
                    it.searchLocation(search).observe(viewLifecycleOwner) { response ->
                        requestRunning = true
                        if (response.requestFailed) {
                            requestRunning = false

                            activity?.let {
                                hideLoading()
                                handleError(response)
                            }
                        } else {

                            // The text changed while this request ran, so a new search for the
                            // current text is issued. This response is still shown, and
                            // requestRunning is cleared even though the follow-up is in flight.
                            if (shouldMakeRequestAfterCompletion) {
                                // if the citySearchBar has changed make a new request
                                search = citySearchBar?.text.toString().lowercase()

                                search()
                                shouldMakeRequestAfterCompletion = false

                                // handle response
                                googlePlacesHandler(response.data)
                                requestRunning = false

                            } else {
                                shouldMakeRequestAfterCompletion = false

                                googlePlacesHandler(response.data)
                                requestRunning = false
                            }
                        }
                    }
                    isObservingForLocation = true
                }
            }
        }
    }

    /**
     * Null data changes no list state, but loading is hidden in every case. An empty list shows
     * the empty state only when the bar holds text, or when the bar is missing.
     */
    private fun googlePlacesHandler(data: ArrayList<AutoCompleteData>?) {
        data?.let { response ->
            if (response.isNotEmpty()) {

                placesAdapter?.apply {
                    setData(response)
                    showResult(true)
                    notifyDataSetChanged()
                }
            } else {
                emptyStateView?.apply {
                    citySearchBar?.let {
                        if (it.text.isNotEmpty()) {
                            visible()
                        } else {
                            gone()
                        }
                    } ?: run {
                        visible()
                    }
                }
            }
        }

        hideLoading()
    }

    /**
     * true shows the results list with the second location button. false shows the empty state
     * only when equalsToMinimumSearchCharacter holds for the search. A blank search then overrides
     * both, so showResult(true) with "" still ends with the list hidden.
     */
    private fun showResult(status: Boolean) {
        if (status) {
            googlePlacesList?.visible()
            emptyStateView?.gone()
            currentLocationView1?.gone()
            currentLocationView2?.visible()
        } else {
            if (search.equalsToMinimumSearchCharacter()) {
                googlePlacesList?.gone()
                emptyStateView?.visible()
                currentLocationView1?.visible()
                currentLocationView2?.gone()
            }
        }

        if (search.isBlank()) {
            emptyStateView?.gone()
            googlePlacesList?.gone()
            currentLocationView1?.visible()
            currentLocationView2?.gone()
        }
    }

    /** Callback **/

    override fun onCitySelected(selectedCity: CityGroupCity) {
        // A city without included attributes or without a searchID is ignored, leaving selection
        // unchanged.
        selectedCity.cityAttributes?.let {
            it.attributes?.searchID?.let { _ ->
                selection = selectedCity

                activity.hideKeyboard()
                citySearchBar?.apply {
                    selectedCity.cityAttributes?.let { info ->
                        setText(info.attributes.name)
                    }

                    clearFocus()
                }

                // Focus is moved to the container so it does not fall back onto the search bar
                // after clearFocus, which keeps the unfocused styling in place.
                containerLinearLayout?.requestFocus()
            }
        }
    }

    /**
     * A place is accepted when any one of searchID, latitude, longitude or query is set. One with
     * an empty searchID and query and a 0.0/0.0 geoPoint is ignored.
     */
    override fun onGoogleCitySelected(data: AutoCompleteData) {
        if (data.attributes.searchID != ""
            || data.attributes.geoPoint.latitude != 0.0
            || data.attributes.geoPoint.longitude != 0.0
            || data.attributes.query != ""
        ) {
            selection = data

            activity.hideKeyboard()
            citySearchBar?.apply {
                setText(data.attributes.searchTitle)
                clearFocus()
            }

            containerLinearLayout?.requestFocus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // ENABLE_GPS_REQUEST_CODE is the location settings screen opened from the no-GPS dialog.
        // GPS is checked again because the user may have left it off.
        if (requestCode == PermissionID.ENABLE_GPS_REQUEST_CODE) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A location starts LocationHandler tracking and becomes the selection; otherwise
                // a returned error resource is passed to handleError.
                startInitialLocationTracking(null) { location, baseResource ->
                    if (location != null) {
                        LocationHandler.startTracking()
                        activity.hideKeyboard()
                        selection = location
                        citySearchBar?.setText(getTranslation("9541.WhyNot_SearchDataButtonInMyArea"))
                    } else if (baseResource != null) {
                        handleError(baseResource)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the location permission request is handled here; a denial leaves everything
        // unchanged.
        if (requestCode == PermissionID.LOCATION_PERMISSION_ID) {

            if (grantResults.permissionGranted()) {

                // Permission was granted but GPS is off. The positive button opens the location
                // settings with ENABLE_GPS_REQUEST_CODE, which onActivityResult handles.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showAlertDialogNoGps(null, { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startActivityForResult(
                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                PermissionID.ENABLE_GPS_REQUEST_CODE
                            )
                        }
                    })
                } else {
                    // GPS is already on, so the current coordinate becomes the selection and the
                    // bar shows the current-location label, which the text listener skips.
                    getClientSettingsLocationCoordinate {
                        activity.hideKeyboard()
                        selection = it
                        citySearchBar?.let { searchBar ->
                            searchBar.setText(getTranslation("9541.WhyNot_SearchDataButtonInMyArea"))
                            searchBar.clearFocus()
                        }
                    }
                }
            }
        }
    }

    /**
     * Both location buttons land here. Missing permissions are requested, and the result continues
     * in onRequestPermissionsResult. With permissions and GPS on, the current coordinate is
     * selected directly. With GPS off, enableGPS is called, and onResume handles the return when
     * the activity's isEnablingGps flag is set. A host that is not a BaseActivity gets no action
     * after the permission check.
     */
    override fun onClick(v: View?) {
        v?.id?.let {
            if (it == currentLocationView1?.id || it == currentLocationView2?.id) {
                if (!hasRequiredPermissions()) {
                    requestPermissions()
                } else {
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).let { baseActivity ->
                            if (baseActivity.isGpsEnabled()) {
                                getClientSettingsLocationCoordinate {
                                    activity.hideKeyboard()
                                    selection = it
                                    citySearchBar?.let { searchBar ->
                                        searchBar.setText(getTranslation("9541.WhyNot_SearchDataButtonInMyArea"))
                                        searchBar.clearFocus()
                                    }
                                }
                            } else {
                                baseActivity.enableGPS()
                            }
                        }
                    }
                }
            }
        }
    }

    /** Callback END **/
}
