/*
 * The fragment binds its views once the activity exists, reloads the translated texts and the city
 * list on every resume, and offers three ways to choose a place: a city from the fetched list, a
 * result from a typed location search, or the device's current position. Typed searches are
 * delayed 200 ms and run one at a time. The fields search, requestRunning and
 * shouldMakeRequestAfterCompletion are shared by the text listener, searchForCity and search to
 * coordinate this. Choosing a listed city or a search result writes the chosen search ID into the
 * client setting through updateClientSetting, then stores coordinates and a name on
 * locationHandler. The current-location path goes from onClick through the permission result and,
 * when GPS is off, the location settings screen and onActivityResult.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity

import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.model.LatLng

import java.util.Locale

import nl.ralrilix.app.R
import nl.ralrilix.app.elements.dialog.WhyNotDialog
import nl.ralrilix.app.extensions.disableTouchInterceptor
import nl.ralrilix.app.extensions.equalsToMinimumSearchCharacter
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.hideKeyboard
import nl.ralrilix.app.extensions.onTextChange
import nl.ralrilix.app.extensions.permissionGranted
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.location_service.LocationHandler
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.utils.PermissionID
import nl.ralrilix.app.views.onboarding.adapters.OnBoardingViewPagerAdapter
import nl.ralrilix.app.views.onboarding.fragments.base.OnboardingBaseFragment
import nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters.PlacesAdapter
import nl.ralrilix.app.views.onboarding.fragments.selectCity.adapters.SelectCityAdapter
import nl.ralrilix.app.views.onboarding.fragments.selectCity.interfaces.OnCitySelectCallback

/**
 * Onboarding step where the user picks a city from the fetched list, from location search results,
 * or by current device location. Each choice ends in navigateTo(LOCATION_NOTIFICATION_INDEX).
 */
class SelectCityFragment : OnboardingBaseFragment(), OnCitySelectCallback, View.OnClickListener {

    private var moduleTitleTextView: TextView? = null
    private var searchBarTitle: TextView? = null
    private var useCurrentLocationTextView: TextView? = null
    private var cityList: NonScrollableRecyclerView? = null
    private var googlePlacesList: NonScrollableRecyclerView? = null
    private var citySearchBar: EditText? = null

    private var selectCityAdapter: SelectCityAdapter? = null
    private var placesAdapter: PlacesAdapter? = null
    /**
     * Replaced on each successful loadData; before it reaches the adapter, each city is linked to
     * its matching entry in included.
     */
    private var cityApiResponse = CityGroupResource()
    private var closeButton: ImageView? = null

    /**
     * Lowercased copy of the search field, rewritten by the text listener and both search steps;
     * showResult reads it to choose which views are visible.
     */
    private var search = ""
    /**
     * True from the moment a search is started until its response is handled; while set, a
     * keystroke only schedules a follow-up and searchForCity returns at once.
     */
    private var requestRunning = false
    /**
     * Set when the text changes during a running request, so that after the response search() runs
     * once more with whatever the field then holds.
     */
    private var shouldMakeRequestAfterCompletion = false

    /**
     * The two current-location buttons take turns: button 1 shows with no result list, button 2
     * shows beside a visible result list.
     */
    private var useCurrentLocationButton1: LinearLayout? = null
    private var useCurrentLocationButton2: LinearLayout? = null
    private var noResultView: FrameLayout? = null

    //Debounce time for searching google maps
    private val handlerTaskDelayInMilli: Long = 200

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_city, container, false)
    }

    /**
     * Views are looked up through view, which onCreateView has inflated by this point; if view
     * were null every field would stay null and all later ?. calls would do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initUIComponents()
    }

    private fun initUIComponents() {

        moduleTitleTextView = view?.findViewById(R.id.search_data_textview)
        searchBarTitle = view?.findViewById(R.id.edit_text_title)
        useCurrentLocationTextView = view?.findViewById(R.id.use_current_location_textview)

        googlePlacesList = view?.findViewById(R.id.google_places_list)
        cityList = view?.findViewById(R.id.city_list)
        citySearchBar = view?.findViewById(R.id.search_bar)

        // The places adapter is created before the text listener, so the first qualifying
        // keystroke already has an adapter to clear.
        initialGooglePlacesList()
        setSearchBarOnTextChangeListener()
        closeButton = view?.findViewById(R.id.close_location)
        closeButton?.gone()

        useCurrentLocationButton1 = view?.findViewById(R.id.my_current_location1)
        useCurrentLocationButton1?.setOnClickListener(this)

        useCurrentLocationButton2 = view?.findViewById(R.id.my_current_location2)
        useCurrentLocationButton2?.setOnClickListener(this)

        noResultView = view?.findViewById(R.id.no_results)
    }

    private fun initialGooglePlacesList() {
        // The fragment passes itself as the callback argument.
        placesAdapter = PlacesAdapter(true, this)

        googlePlacesList?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = placesAdapter
        }
    }

    private fun setSearchBarOnTextChangeListener() {
        citySearchBar?.onTextChange {

            // Locale.ROOT keeps lowercasing independent of the device language, so the same input
            // always yields the same query.
            search = it.lowercase(Locale.ROOT)
            val shouldStartSearching = search.equalsToMinimumSearchCharacter()

            if (shouldStartSearching) {
                // During a running request the text is not sent now; the follow-up flag makes
                // search() read the field again when the response comes back.
                when(requestRunning) {
                    true -> shouldMakeRequestAfterCompletion = true
                    false -> {
                        placesAdapter?.apply {
                            // Old results are cleared before the new search, so the list never
                            // mixes two queries.
                            clearData()
                            notifyDataSetChanged()
                        }

                        // searchForCity returns early when requestRunning is true, so the flag
                        // must be set after this call; setting it first would stop the search from
                        // ever being scheduled.
                        searchForCity()
                        requestRunning = true
                    }
                }

            } else if(search.isEmpty()) {
                // With empty text, showResult(false) falls through to its blank check, which hides
                // the list and the no-results view and shows button 1.
                showResult(false)
            }
        }
    }

    private fun setTranslationText() {
        moduleTitleTextView?.text = getTranslation("9534.WhyNot_SearchDataHeaderScreen")
        searchBarTitle?.text = getTranslation("9535.WhyNot_SearchDataCityPlaceholder")
        useCurrentLocationTextView?.text = getTranslation("9541.WhyNot_SearchDataButtonInMyArea")
    }

    /**
     * Shows loading while getCities runs; on failure the error goes to handleError, on success the
     * city list is rebuilt and loading hidden.
     */
    private fun loadData() {
        showLoading()
        parentActivity?.getCities { response ->
            when (response.requestFailed) {
                true -> {
                    hideLoading()
                    handleError(response)
                }
                false -> {
                    cityApiResponse = response
                    // For each city in each group the included list is scanned for an entry with
                    // the same id, which becomes cityAttributes; if several match, the last wins,
                    // and with none the city keeps its earlier value. The work grows as groups
                    // times cities times included entries.
                    for (datum in cityApiResponse.data.toMutableList()) {
                        for (city in datum.relationships.city.cities) {
                            for (cityInclude in cityApiResponse.included) {
                                if (city.id == cityInclude.id) {
                                    city.cityAttributes = cityInclude
                                }
                            }
                        }
                    }

                    // A new adapter is built on each load, and onResume calls loadData each time,
                    // so the list is rebuilt on every resume.
                    selectCityAdapter = SelectCityAdapter(cityApiResponse, this)

                    cityList?.apply {
                        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        adapter = selectCityAdapter
                        disableTouchInterceptor()
                    }

                    hideLoading()
                }
            }
        }
    }

    private fun searchForCity() {
        if(requestRunning) return

        // The text is read again when the 200 ms delay ends, not when it was scheduled. Example:
        // typing "ams" starts a search and sets requestRunning; typing "amst" within the delay
        // only sets the follow-up flag; the delayed task reads "amst", searches it and clears the
        // flag, because the latest text is already being used.
        Handler().postDelayed({
            search = view?.findViewById<EditText>(R.id.search_bar)?.text?.toString()?.lowercase(Locale.ROOT) ?: ""

            // If the field was cleared during the delay, or the screen was left, the flag is
            // released so the next keystroke can start a fresh search.
            if (search.isEmpty()) {
                requestRunning = false
            } else {
                search()
                shouldMakeRequestAfterCompletion = false
            }
        }, handlerTaskDelayInMilli)
    }

    /**
     * Sends the current search text to the host activity's searchLocation and handles the response
     * in the callback below.
     */
    private fun search() {
        showLoading()

        parentActivity?.searchLocation(search) { response ->
            requestRunning = true
            // A failed search releases the flag so the next keystroke can search again, then shows
            // a default error dialog whose button handler does nothing.
            if (response.requestFailed) {
                requestRunning = false
                activity?.apply {
                    hideLoading() //Hide loading
                    WhyNotDialog.Builder(this) { _, _ ->
                    }
                            .setTitle(getTranslation("9754.WhyNot_AlertDefaultErrorTitle"))
                            .setMessage(getTranslation("9753.WhyNot_AlertDefaultErrorMessage"))
                            .setPositiveButton(getTranslation("9755.WhyNot_AlertDefaultButtonOk"))
                            .build()
                            .show()
                }

            } else {

                // If text changed during this request, a new search with the field's current text
                // is started, yet the results of this response are still put in the list first.
                if (shouldMakeRequestAfterCompletion) {
                    // Once the screen is left there is no field to search from.
                    search = view?.findViewById<EditText>(R.id.search_bar)?.text?.toString()?.lowercase(Locale.ROOT) ?: return@searchLocation
                    search()
                    shouldMakeRequestAfterCompletion = false
                    googlePlacesHandler(response.data)
                    requestRunning = false
                } else {
                    shouldMakeRequestAfterCompletion = false
                    googlePlacesHandler(response.data)
                    requestRunning = false
                }
            }
        }
    }

    /**
     * A null or empty result leaves both the adapter data and the view visibility unchanged; only
     * the loading indicator is hidden.
     */
    private fun googlePlacesHandler(places: ArrayList<AutoCompleteData>?) {
        places.let {
            if (!it.isNullOrEmpty()) {

                placesAdapter?.apply {
                    setData(it)
                    showResult(true) //show searchlist
                    notifyDataSetChanged()
                }
            }
        }
        hideLoading()
    }

    /**
     * Three cases, checked in order. True shows the list with button 2. False with a search that
     * meets the minimum shows the no-results view with button 1. A blank search then overrides
     * either case and hides both the list and the no-results view.
     */
    private fun showResult(showResult: Boolean) {
        if (showResult) {
            googlePlacesList?.visible()
            noResultView?.gone()
            useCurrentLocationButton1?.gone()
            useCurrentLocationButton2?.visible()

        } else if (search.equalsToMinimumSearchCharacter()){
            googlePlacesList?.gone()
            noResultView?.visible()
            useCurrentLocationButton1?.visible()
            useCurrentLocationButton2?.gone()
        }

        if (search.isBlank()) {
            noResultView?.gone()
            googlePlacesList?.gone()
            useCurrentLocationButton1?.visible()
            useCurrentLocationButton2?.gone()
        }
    }

    /**
     * Translations are set before loadData, so the texts are in place while the city list loads.
     */
    override fun onResume() {
        super.onResume()
        setTranslationText()
        loadData()
    }

    /**
     * Nothing happens unless the city has attributes with a searchID. The request is keyed by
     * currentLocationSetting plus the stored deviceRef preference, copies the other values from
     * the fetched client setting, and puts in the chosen searchID.
     */
    override fun onCitySelected(selectedCity: CityGroupCity) {
        selectedCity.cityAttributes?.attributes?.searchID?.let { searchID ->
            getClientSetting { clientSetting ->
                if (clientSetting.requestFailed) {
                    handleError(clientSetting)
                } else {

                    // Create Client Setting Request Object
                    // Set search ID
                    val deviceName = pref.getString("deviceRef")
                    val request = ClientSettingRequest(
                            "${ClientSetting.currentLocationSetting}$deviceName",
                            clientSetting.type,
                            null,
                            clientSetting.attributes.forceUpdate,
                            clientSetting.attributes.softUpdate,
                            clientSetting.attributes.id,
                            null,
                            searchID,
                            clientSetting.attributes.searchNumPeople,
                            clientSetting.attributes.searchNumRooms
                    )

                    // Perform Update Request
                    updateClientSetting(request) { success, error ->
                        if (success) {

                            // Coordinates and name are stored only when the city has a geoPoint;
                            // navigation happens either way once the update succeeds.
                            selectedCity.cityAttributes?.attributes?.geoPoint?.apply {
                                val selectedCityLatLng = LatLng(latitude, longitude)
                                locationHandler.currentLocation = selectedCityLatLng
                                selectedCity.cityAttributes?.attributes?.let {
                                    locationHandler.selectedCityName = it.name
                                }
                            }

                            activity.hideKeyboard() //Hide keyboard
                            navigateTo(OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX)
                        } else {
                            error?.let { handleError(it) }
                        }
                    }
                }
            }
        }
    }

    override fun onGoogleCitySelected(data: AutoCompleteData) {
        // A result whose searchID and query are both empty and whose coordinates are both 0.0 is
        // not saved; launchOepsieView is called instead.
        if (data.attributes.searchID == "" && data.attributes.geoPoint.latitude == 0.0 && data.attributes.geoPoint.longitude ==0.0 && data.attributes.query == "") { launchOepsieView() }
        else {
            getClientSetting { clientSetting ->
                if (clientSetting.requestFailed) {
                   handleError(clientSetting)
                } else {
                    // Create Client Setting Request Object
                    // Set search ID
                    val deviceName = pref.getString("deviceRef")
                    val request = ClientSettingRequest(
                        "${ClientSetting.currentLocationSetting}$deviceName",
                        clientSetting.type,
                        null,
                        clientSetting.attributes.forceUpdate,
                        clientSetting.attributes.softUpdate,
                        clientSetting.attributes.id,
                        null,
                        data.attributes.searchID,
                        clientSetting.attributes.searchNumPeople,
                        clientSetting.attributes.searchNumRooms
                    )
                    // Perform Update Request
                    updateClientSetting(request) { success, error ->
                        if (success) {
                            // The result's query text is stored as the selected city name, since a
                            // search result has no separate city name here.
                            val selectedCityLatLng = LatLng(data.attributes.geoPoint.latitude, data.attributes.geoPoint.longitude)
                            locationHandler.currentLocation = selectedCityLatLng
                            locationHandler.selectedCityName = data.attributes.query
                            activity.hideKeyboard() //Hide keyboard
                            navigateTo(OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX)
                        } else {
                            error?.let { handleError(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached after the location settings screen opened from onRequestPermissionsResult returns;
     * if GPS is still off, nothing more happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PermissionID.ENABLE_GPS_REQUEST_CODE && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startInitialLocationTracking(null) { selectedLatLng, error ->
                when (selectedLatLng) {
                    null -> {
                        if (error != null) {
                            handleError(error)
                        }
                    }
                    else -> {
                        // Of the three current-location paths, only this one calls
                        // LocationHandler.startTracking() before navigating.
                        LocationHandler.startTracking()
                        activity.hideKeyboard()
                        navigateTo(OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX)
                    }
                }
            }
        }
    }

    /**
     * Runs after requestPermissions from onClick; a granted result continues as a button press
     * would, but first makes sure GPS is on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a granted request code 42 is handled; any other permission result is ignored here.
        if (requestCode == PermissionID.LOCATION_PERMISSION_ID && grantResults.permissionGranted()) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showAlertDialogNoGps(null, DialogInterface.OnClickListener { _, which ->
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        // The request code sends the return from the settings screen to
                        // onActivityResult, which checks GPS again.
                        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PermissionID.ENABLE_GPS_REQUEST_CODE)
                    }
                })
            } else {
                startInitialLocationTracking(null) { selectedLatLng, error ->
                    when (selectedLatLng) {
                        null -> {
                            if (error != null) {
                                handleError(error)
                            }
                        }
                        else -> {
                            activity.hideKeyboard()
                            navigateTo(OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both current-location buttons share one path. Without permissions the request is made and
     * the flow continues in onRequestPermissionsResult; with permissions tracking starts directly,
     * without checking whether GPS is enabled.
     */
    override fun onClick(view: View?) {
        view?.apply {
            when (id) {
                R.id.my_current_location1, R.id.my_current_location2 -> {
                    when (hasRequiredPermissions()) {
                        false -> {
                            requestPermissions()
                        }
                        true -> {
                            startInitialLocationTracking(null) { selectedLatLng, error ->
                                when (selectedLatLng) {
                                    // A null position with a null error ends silently, with no
                                    // message and no navigation.
                                    null -> {
                                        if (error != null) {
                                            handleError(error)
                                        }
                                    }
                                    else -> {
                                        activity.hideKeyboard()
                                        navigateTo(OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
