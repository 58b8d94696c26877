/*
 * Runs a search screen that gathers a destination, rooms and people, and a date range from three
 * child fragments, then sends them as one client-setting update when the search button is tapped.
 * onCreate looks up the view model, marks the screen as showing, wires the two buttons and adds
 * the three fragments, in that order. At click time onClick reads the current selections from the
 * stored fragment references, builds a request with inherited helpers and finishes the screen on
 * success. The companion object holds state shared with other screens, which onDestroy resets
 * unless the activity is only being recreated.
 */
package nl.ralrilix.app.views.search

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.model.LatLng

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.models.autocomplete.AutoCompleteData
import nl.ralrilix.app.models.client.settings.ClientSettingDateRange
import nl.ralrilix.app.models.client.settings.ClientSettingData
import nl.ralrilix.app.models.geo.GeoPoint
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupCity
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.utils.PermissionID
import nl.ralrilix.app.view_modules.navigator.discover.DiscoverViewModel
import nl.ralrilix.app.views.fragments.CitySearchModuleFragment
import nl.ralrilix.app.views.fragments.SearchCalendarModuleFragment
import nl.ralrilix.app.views.fragments.people_room_module.RoomPeopleSelectionModuleFragment
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

/**
 * Acts as its own click listener, so the close and search buttons share one handler that tells
 * them apart by view id.
 */
class SearchActivity: BaseActivity(R.layout.activity_search), View.OnClickListener {

    private var closeButton: AppCompatImageView? = null
    private var searchButton: ConstraintLayout? = null
    private var searchButtonIcon: ImageView? = null
    private var searchButtonTitle: TextView? = null
    private var searchButtonCaptionText: TextView? = null
    private var titleBar: TextView? = null
    /**
     * The fragment references are kept so onClick can read selection, dates, rooms and people when
     * the button is tapped, not when the fragments are created.
     */
    private var calendarModuleFragment: SearchCalendarModuleFragment? = null
    private var roomPeopleModuleFragment: RoomPeopleSelectionModuleFragment? = null
    private var citySearchModuleFragment: CitySearchModuleFragment? = null
    private lateinit var discoverViewModel: DiscoverViewModel

    /**
     * These values outlive any single instance and are reachable from other classes; onDestroy
     * clears them when the screen really closes.
     */
    companion object {
        /**
         * Read only while the city and room/people fragments are built in onCreate, so a value set
         * after that does not reach them.
         */
        var clientSettingData: ClientSettingData? = null
        /**
         * True from onCreate until a destroy that is not a configuration change.
         */
        var isShowing = false
        /**
         * When true, a successful search also raises MainActivity.mustNavigateToSearchView before
         * the screen closes.
         */
        var fromDisoverView = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this scopes the view model to this activity.
        discoverViewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)

        isShowing = true

        // The buttons are wired first; the city module step then also finds and fills the title
        // bar.
        initializeSearchButton()
        inflateCitySearchModule()
        inflatePeopleRoomModule()
        inflateCalendarModule()
    }

    private fun initializeSearchButton() {
        searchButtonIcon = findViewById(R.id.button_icon)
        // The icon and caption are hidden here, leaving only the translated title on the search
        // button.
        searchButtonIcon?.invisible()

        searchButtonCaptionText = findViewById(R.id.button_caption_textView)
        searchButtonCaptionText?.gone()

        searchButtonTitle = findViewById(R.id.button_title_textView)
        searchButtonTitle?.text = getTranslation("9536.WhyNot_SearchDataButtonTitle")

        searchButton = findViewById(R.id.booking_button)
        // Both buttons register this activity, which is why onClick switches on the id.
        searchButton?.setOnClickListener(this)

        closeButton = findViewById(R.id.close_button)
        closeButton?.visible()
        closeButton?.setOnClickListener(this)
    }

    private fun inflateCitySearchModule() {
        val fragment = CitySearchModuleFragment().setClientSettingData(clientSettingData).expandedResultList(false)
        // Stored so onClick can read its selection and onRequestPermissionsResult can forward
        // location results to it.
        citySearchModuleFragment = fragment
        fragment.let {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.city_search_section, it)
            // Because onBackPressed finishes the activity directly, these back-stack entries are
            // never popped one by one by the back key.
            transaction.addToBackStack(null)
            // commit schedules the transaction rather than running it at once, so the fragment's
            // views are not ready when this returns.
            transaction.commit()

            titleBar = findViewById(R.id.screen_title)
            titleBar?.let { titleBarView ->
                titleBarView.visible()
                titleBarView.text = getTranslation("9534.WhyNot_SearchDataHeaderScreen")
                // Tapping the title calls clearFocus on the fragment captured above, passing the
                // title view's window token.
                titleBarView.setOnClickListener {
                    fragment.clearFocus(titleBarView.windowToken)
                }
            }
        }

    }

    private fun inflatePeopleRoomModule() {
        // Gets the same client settings as the city module, with a null header title.
        val fragment = RoomPeopleSelectionModuleFragment().setClientSettingData(clientSettingData).setHeaderTitle(null)
        roomPeopleModuleFragment = fragment
        fragment.let {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.rooms_person_selection_section, it)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    private fun inflateCalendarModule() {
        // Unlike the other two modules, the calendar fragment receives no client settings.
        val fragment = SearchCalendarModuleFragment()
        calendarModuleFragment = fragment
        fragment.let {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.calendar_section, it)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    override fun onBackPressed() {
        // Closes the whole screen in one step instead of undoing the fragment transactions.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location permission code is forwarded, and only to the city module; other codes
        // stop at the base class.
        when (requestCode) {
            PermissionID.LOCATION_PERMISSION_ID -> {
                this.citySearchModuleFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            // If searchButton or closeButton is null, its branch value is null and can never match
            // an Int id, so the click is ignored.
            when (it.id) {
                searchButton?.id -> {
                    // The branch is picked by the runtime type of the selection; a null selection
                    // or any other type sends nothing.
                    when (citySearchModuleFragment?.selection) {
                        is LatLng -> {
                            citySearchModuleFragment?.selection?.let { latlng ->
                                val latLng = latlng as LatLng
                                var dateRange: ClientSettingDateRange? = null
                                // Both dates must be set; with a start but no end, dateRange stays
                                // null and the request goes out without dates.
                                if (calendarModuleFragment?.startDateSelected != null && calendarModuleFragment?.endDateSelected != null) {
                                    // Dates are sent in the pattern four-digit year, two-digit
                                    // month, two-digit day.
                                    val startDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.startDateSelected)
                                    val endDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.endDateSelected)
                                    dateRange = ClientSettingDateRange(startDate, endDate)
                                }
                                // A current-location pick is sent with the setting from
                                // ClientSetting.currentLocationSetting plus the chosen
                                // coordinates.
                                val body = createClientSettingRequest(ClientSetting.currentLocationSetting, GeoPoint(latLng.latitude, latLng.longitude), roomPeopleModuleFragment?.rooms, roomPeopleModuleFragment?.people, dateRange)
                                // When no request body is built, nothing is sent and no loading is shown.
                                body?.let {
                                    showLoading()
                                    // On success the callback closes the screen through
                                    // finalizeSearchTask.
                                    updateClientSetting(it) { success, response ->
                                        if (success) {
                                            finalizeSearchTask()
                                        } else {
                                            // On failure the screen stays open. The error is
                                            // handled when a response came back; otherwise only
                                            // the loading overlay is hidden.
                                            response?.let {
                                                this.handleErrorResponse(it)
                                            } ?: hideLoading()
                                        }
                                    }
                                }
                            }
                        }
                        is CityGroupCity -> {
                            citySearchModuleFragment?.selection?.let { selection ->
                                val citySelection = selection as CityGroupCity
                                var dateRange: ClientSettingDateRange? = null
                                if (calendarModuleFragment?.startDateSelected != null && calendarModuleFragment?.endDateSelected != null) {
                                    val startDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.startDateSelected)
                                    val endDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.endDateSelected)
                                    dateRange = ClientSettingDateRange(startDate, endDate)
                                }
                                // A city pick supplies its searchID and coordinates through safe
                                // calls, so any missing attribute arrives as null in the id or the
                                // GeoPoint.
                                val body = createClientSettingRequest(citySelection.cityAttributes?.attributes?.searchID, GeoPoint(citySelection.cityAttributes?.attributes?.geoPoint?.latitude, citySelection.cityAttributes?.attributes?.geoPoint?.longitude), roomPeopleModuleFragment?.rooms, roomPeopleModuleFragment?.people, dateRange)
                                body?.let {
                                    showLoading()
                                    updateClientSetting(it) { success, response ->
                                        if (success) {
                                            finalizeSearchTask()
                                        } else {
                                            response?.let {
                                                this.handleErrorResponse(it)
                                            } ?: hideLoading()
                                        }
                                    }
                                }
                            }
                        }
                        is AutoCompleteData -> {
                            citySearchModuleFragment?.selection?.let { selection ->
                                val autoCompleteSelection = selection as AutoCompleteData
                                var dateRange: ClientSettingDateRange? = null
                                if (calendarModuleFragment?.startDateSelected != null && calendarModuleFragment?.endDateSelected != null) {
                                    val startDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.startDateSelected)
                                    val endDate = dateFormatter.format("yyyy-MM-dd", calendarModuleFragment?.endDateSelected)
                                    dateRange = ClientSettingDateRange(startDate, endDate)
                                }
                                // An autocomplete pick reads searchID and geoPoint without safe
                                // calls, so these attributes must be present.
                                val body = createClientSettingRequest(autoCompleteSelection.attributes.searchID, GeoPoint(autoCompleteSelection.attributes.geoPoint.latitude, autoCompleteSelection.attributes.geoPoint.longitude), roomPeopleModuleFragment?.rooms, roomPeopleModuleFragment?.people, dateRange)
                                body?.let {
                                    showLoading()
                                    updateClientSetting(it) { success, response ->
                                        if (success) {
                                            finalizeSearchTask()
                                        } else {
                                            response?.let {
                                                this.handleErrorResponse(it)
                                            } ?: hideLoading()
                                        }
                                    }
                                }
                            }
                        }
                        is String -> {
                            citySearchModuleFragment?.selection?.let { selection ->
                                val stringSelection = selection.toString()
                                var dateRange: ClientSettingDateRange? = null
                                // Unlike the other branches, the calendar fragment is checked once
                                // through let, giving the same date rule.
                                calendarModuleFragment?.let { cal ->
                                    if (cal.startDateSelected != null && cal.endDateSelected != null) {
                                        val startDate = dateFormatter.format("yyyy-MM-dd", cal.startDateSelected)
                                        val endDate = dateFormatter.format("yyyy-MM-dd", cal.endDateSelected)
                                        dateRange = ClientSettingDateRange(startDate, endDate)
                                    }
                                }
                                val body = createClientSettingRequest(stringSelection, null, roomPeopleModuleFragment?.rooms, roomPeopleModuleFragment?.people, dateRange)
                                body?.let {
                                    showLoading()
                                    updateClientSetting(it) { success, response ->
                                        if (success) {
                                            finalizeSearchTask()
                                        } else {
                                            response?.let {
                                                this.handleErrorResponse(it)
                                            } ?: hideLoading()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                closeButton?.id -> {
                    // Closing discards the selections without sending any request.
                    finish()
                }
            }
        }

    }

    private fun finalizeSearchTask() {
        // The loading overlay is hidden before the flag is set and the screen finishes.
        this.hideLoading()
        if (fromDisoverView) {
            // MainActivity reads this flag after this screen closes; it is set only when the
            // search was opened from the discover view.
            MainActivity.mustNavigateToSearchView = true
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change recreates this screen, which still needs these fields.
        if (isChangingConfigurations) return
        // Resetting the shared flags, the client settings and the DateRangeHolder dates makes the
        // next opening start with no leftover selection.
        isShowing = false
        clientSettingData = null
        DateRangeHolder.startDate = null
        DateRangeHolder.endDate = null
        fromDisoverView = false
    }
}
