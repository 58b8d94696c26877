/*
 * Runs a two-step onboarding screen that first asks for location access and then for notification
 * registration, with the current step held in active_page as "firstpage-location" or
 * "firstpage-notification". The texts for each step come from getData for that page section, and
 * setData writes them into the views. onResume fetches the locales first and then loads the
 * location step. Button clicks, the permission result and the location-settings result move the
 * step forward, start location tracking, show deny dialogs built from the loaded alert texts, or
 * jump to SELECT_CITY_INDEX. Accepting or declining notifications marks the first run as done and
 * finishes the hosting activity.
 */
package nl.ralrilix.app.views.onboarding.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import nl.ralrilix.app.R
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.extensions.permissionGranted
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.selectLanguage.fragments.SelectLanguageDialogFragment
import nl.ralrilix.app.modules.selectLanguage.models.LanguageDialogFragmentProperties
import nl.ralrilix.app.utils.PermissionID
import nl.ralrilix.app.views.onboarding.adapters.OnBoardingViewPagerAdapter
import nl.ralrilix.app.views.onboarding.fragments.base.OnboardingBaseFragment

/**
 * Acts as the single click listener for its own language, accept and cancel buttons, and onClick
 * tells them apart by view id.
 */
class OnBoardingFragment: OnboardingBaseFragment(), View.OnClickListener  {

    /**
     * These view references stay null until initializeUIComponents runs in onActivityCreated, so
     * every use goes through a safe call and does nothing before then.
     */
    private var languageButton : ImageButton? = null
    private var centerImage : ImageView? = null
    private var title : TextView? = null
    private var message : TextView? = null
    private var acceptButton : AppCompatButton? = null
    private var cancelButton : AppCompatButton? = null

    /**
     * This is set only in the getData callback of loadData, and reading it earlier throws
     * UninitializedPropertyAccessException. That is why the deny dialogs and the language picker
     * check isInitialized first.
     */
    private lateinit var onBoardingData: OnboardingResource

    /**
     * Prevents a second translation update from starting while one is still running; it is set
     * before updateTranslations and cleared in its callback.
     */
    internal var updatingLanguage : Boolean = false

    /**
     * Tag under which the language picker is shown in the child fragment manager.
     */
    private val selectLanguageTag : String = "SELECT_LANGUAGE_DIALOG FRAGMENT"

    /**
     * Current onboarding step. It is also sent as page_section to getData, so it decides which
     * texts are loaded and which image setData shows.
     */
    private var active_page : String = "firstpage-location"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_location_request, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Views are looked up here, once the fragment's view exists, rather than in onCreateView.
        initializeUIComponents()

        // Resets the step each time the view is created, so the flow starts at the location step
        // even if this instance had already moved on to notifications.
        active_page = "firstpage-location"

        // Must follow initializeUIComponents, because a button that is still null silently gets no
        // listener.
        setOnClickListeners()
    }

    /**
     * Reads this.view, so it only works after onCreateView has returned a view; an id missing from
     * the layout leaves its field null.
     */
    private fun initializeUIComponents() {
        this.languageButton = this.view?.findViewById(R.id.language_button)
        this.acceptButton = this.view?.findViewById(R.id.accept_button)
        this.cancelButton = this.view?.findViewById(R.id.cancel_button)
        this.centerImage = this.view?.findViewById(R.id.logo_imageview)
        this.title = this.view?.findViewById(R.id.permission_title)
        this.message = this.view?.findViewById(R.id.permission_message)
    }

    override fun onResume() {
        super.onResume()
        // perform service call to get the data that should be loaded.
        if (active_page != "firstpage-notification") {
            showLoading()
            // The locales are fetched before the page data; if the request fails, handleError runs
            // and loadData is not called.
            retrieveLocales() { response ->
                if (!response.requestFailed) {
                    loadData()
                } else {
                    handleError(response)
                }
            }
        }
    }


    /* -----------------------------------------------------------------------------------------------
       SETDATA FUNCTION
       ----------------------------------------------------------------------------------------------- */

    /**
     * Inserts the service call response data into the view.
     */
    private fun setData() {
        // Every text comes from the last loaded page's attributes, so after the step switches and
        // loadData runs again, these become the notification texts.
        this.title?.text = this.onBoardingData.data.attributes.title
        this.message?.text = this.onBoardingData.data.attributes.message
        this.acceptButton?.text = this.onBoardingData.data.attributes.accept
        this.cancelButton?.text = this.onBoardingData.data.attributes.deny

        // The image follows the step, and tracking callbacks also switch it directly without
        // waiting for a reload.
        if (this.active_page == "firstpage-notification") {
            this.centerImage?.setImageResource(R.drawable.ic_onboarding_notification_permission_image)
        } else {
            this.centerImage?.setImageResource(R.drawable.ic_onboarding_permission_image)
        }
        // getLanguageFlag can return null, and in that case the button keeps its current image.
        val flagToSet = this.localeHandler.getLanguageFlag()
        if (flagToSet != null) {
            this.languageButton?.setImageResource(flagToSet)
        }
        // Hides the indicator that loadData showed, so each completed load ends with loading
        // hidden.
        hideLoading()
    }

    /* -----------------------------------------------------------------------------------------------
       LOAD DATA FUNCTION
       ----------------------------------------------------------------------------------------------- */

    /**
     * This function will retrieve the pagedata from the service and it's calls
     * the setdata function which will add the data to the view.
     */
    internal fun loadData() {
        // The indicator shown here is hidden in setData once the page data arrives.
        showLoading()
        // The page section is read when the request starts; the callback stores the response and
        // then fills the views from it.
        this.getData(page_section = this.active_page) { data ->
            this.onBoardingData = data
            this.setData()
            // Only the location page carries the gps-off alert text. onRequestPermissionsResult
            // later passes it to showAlertDialogNoGps, so it is copied aside before the step moves
            // on.
            if (this.active_page == "firstpage-location") {
                this.gpsOffAlertDataData = this.onBoardingData.data.attributes.alert.location_gps_off
            }
        }
    }

    /* -----------------------------------------------------------------------------------------------
       SET FIRST RUN DONE
       ----------------------------------------------------------------------------------------------- */

    /**
     * Marks that the application first run is over and the user can use the application.
     */
    internal fun setFirstRunAsDone() {
        // Stores false under "firstLaunch"; every path that ends onboarding calls this just before
        // finishing the hosting activity.
        this.pref.setValue(key = "firstLaunch", value = false)
    }


    /* -----------------------------------------------------------------------------------------------
       SETONCLICKLISTENERS FUNCTION
       ----------------------------------------------------------------------------------------------- */

    /**
     * Setting all the onclick listeners in this set functioncall.
     */
    private fun setOnClickListeners() {
        // All three buttons share this fragment as their listener, and onClick branches on which
        // button's id was clicked.
        languageButton?.setOnClickListener(this)
        acceptButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
    }

    /* --------------------------------------------------------------------------------------------
       ON REQUEST PERMISSION RESULT FUNCTION
       -------------------------------------------------------------------------------------------- */

    /**
     * Function that does something when you've done something on the permission dialog.
     *
     * When permission is granted:
     * 1. When GPS is off, show an alert that can open the location settings
     * 2. Otherwise start initial location tracking and load data
     *
     * When permission is denied:
     * 1. Shows an "are you sure" alert, which has the following options:
     *    1. Positive: re-request the permission
     *    2. Negative: navigate to the empty state
     *
     * @param requestCode
     *                  Only LOCATION_PERMISSION_ID (the location permission request) is handled here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Calls super first so the base fragment still sees every permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Only the location request is handled here; any other request code passes through the
            // when with no effect.
            PermissionID.LOCATION_PERMISSION_ID -> {
                // Moving to the notification step on grant means the next loadData fetches the
                // notification texts and onResume stops reloading the location page.
                if (grantResults.permissionGranted()) {
                    this.active_page = "firstpage-notification"

                    // "gps" is the value of LocationManager.GPS_PROVIDER. If permission is granted
                    // but GPS is off, the user is offered the settings screen instead of tracking.
                    if (!locationManager.isProviderEnabled("gps")) {
                        this.showAlertDialogNoGps(
                            this.gpsOffAlertDataData,
                            DialogInterface.OnClickListener { _, which ->
                                when (which) {
                                    // The settings screen's result comes back through
                                    // onActivityResult with ENABLE_GPS_REQUEST_CODE, which checks
                                    // the provider again there.
                                    DialogInterface.BUTTON_POSITIVE -> {
                                        // open the location settings
                                        this.startActivityForResult(
                                            (Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)), PermissionID.ENABLE_GPS_REQUEST_CODE
                                        )
                                    }
                                    // Declining to enable GPS jumps to SELECT_CITY_INDEX and loads
                                    // the notification texts.
                                    DialogInterface.BUTTON_NEGATIVE -> {
                                        this.navigateTo(OnBoardingViewPagerAdapter.SELECT_CITY_INDEX)
                                        this.active_page = "firstpage-notification"
                                        this.loadData()
                                    }
                                }
                            }
                        )
                    } else {
                        // Once a location fix arrives, the notification texts are loaded and the
                        // notification image is set right away. An error goes to handleError and
                        // leaves the step on notification, and if both arguments are null nothing
                        // happens.
                        this.startInitialLocationTracking(null) { location, error ->
                            when {
                                location != null -> {
                                    this.loadData()
                                    this.view?.findViewById<ImageView>(R.id.logo_imageview)?.setImageResource(R.drawable.ic_onboarding_notification_permission_image)
                                }
                                error != null -> this.handleError(error)
                            }
                        }
                    }

                } else if (this::onBoardingData.isInitialized) {
                    // As with cancel, the deny dialog waits for the page data that holds its text.
                    val customDialog = CustomDialog(this.parentActivity as Context)
                    // location_deny is taken from the last loaded page, normally the location
                    // page, since a denial leaves active_page unchanged.
                    val popupData = this.onBoardingData.data.attributes.alert.location_deny
                    customDialog.show(popupData, DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            // requestPermissions starts a new request whose result comes back to
                            // this method, so the user can move between the system prompt and this
                            // dialog until they grant or choose the negative button.
                            DialogInterface.BUTTON_POSITIVE -> {
                                // continue & re-request permissions
                                this.requestPermissions()
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {
                                // stop: user has disabled location, navigate to empty state
                                this.navigateTo(OnBoardingViewPagerAdapter.SELECT_CITY_INDEX)
                                this.active_page = "firstpage-notification"
                                this.loadData()
                            }
                        }
                    })
                }
            }
        }
    }


    /* --------------------------------------------------------------------------------------------
       ON ACTIVITY RESULT FUNCTION
       -------------------------------------------------------------------------------------------- */

    /**
     * Function that does something when you've done something on the google gps setting page.
     *
     * When GPS is enabled, start initial location tracking and load data,
     * otherwise navigate to the empty state.
     *
     * @param requestCode
     *                  Only ENABLE_GPS_REQUEST_CODE (the location settings request) is handled here.
     *
     * @param data
     *                  the result data.
     *
     * @param resultCode
     *                  the code for the result
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calls super first so the base fragment still receives every activity result.
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
           PermissionID.ENABLE_GPS_REQUEST_CODE -> {
                // resultCode is ignored; the GPS provider's state after the user returns decides
                // the branch.
                if (locationManager.isProviderEnabled("gps")) {
                    this.active_page = "firstpage-notification"
                    // Follows the same flow as a granted permission with GPS already on: switch to
                    // the notification step, track, then load texts or report the error.
                    this.startInitialLocationTracking(null) { location, error ->
                        when {
                            location != null -> {
                                this.loadData()
                                this.view?.findViewById<ImageView>(R.id.logo_imageview)?.setImageResource(R.drawable.ic_onboarding_notification_permission_image)
                            }
                            error != null -> this.handleError(error)
                        }
                    }
                } else {
                    // With GPS still off, the user is sent to SELECT_CITY_INDEX without changing
                    // active_page or loading new texts.
                    this.navigateTo(OnBoardingViewPagerAdapter.SELECT_CITY_INDEX)
                }
            }
        }
    }

    /**
     * Handles clicks on the language, accept and cancel buttons.
     */
    override fun onClick(view: View?) {
        // Each branch compares the clicked view's id with one of the three buttons; any other view
        // does nothing.
        when (view?.id) {
            this.acceptButton?.id -> {
                // On the notification step, accept registers the device and then ends onboarding;
                // the registration response is not checked in this callback.
                if (this.active_page == "firstpage-notification") {
                    this.showLoading()
                    this.registerForNotificationDevice {
                        this.hideLoading()
                        this.setFirstRunAsDone()
                        this.parentActivity?.finish()
                    }
                } else {
                    // On the location step with permission already held, tracking starts directly;
                    // otherwise the system prompt is shown and its outcome arrives in
                    // onRequestPermissionsResult.
                    if (this.hasRequiredPermissions()) {
                        this.active_page = "firstpage-notification"
                        startInitialLocationTracking(null) { location, error ->
                            when {
                                location != null -> {
                                    this.loadData()
                                    this.view?.findViewById<ImageView>(R.id.logo_imageview)?.setImageResource(R.drawable.ic_onboarding_notification_permission_image)

                                }
                                error != null -> this.handleError(error)
                            }
                        }
                    } else {
                        this.requestPermissions()
                    }
                }
            }
            this.cancelButton?.id -> {
                // On the notification step, cancel asks for confirmation using the
                // notificationDeny texts, and the dialog only opens after the page data has
                // loaded.
                if (this.active_page == "firstpage-notification") {
                    if (this::onBoardingData.isInitialized) {
                        val customDialog = CustomDialog(this.activity as Context)
                        val popupData = this.onBoardingData.data.attributes.alert.notificationDeny
                        customDialog.show(popupData, DialogInterface.OnClickListener { _, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    // Retrying from the deny dialog finishes onboarding only if
                                    // registration succeeds. A failure goes to handleError and the
                                    // user stays on this screen.
                                    this.registerForNotificationDevice { response ->
                                        if (response.requestFailed) {
                                            this.handleError(response)
                                        } else {
                                            this.setFirstRunAsDone()
                                            this.parentActivity?.finish()
                                        }
                                    }
                                }
                                // Declining again still ends onboarding; the first run is marked
                                // done without registering the device.
                                DialogInterface.BUTTON_NEGATIVE -> {
                                    this.setFirstRunAsDone()
                                    this.parentActivity?.finish()
                                }
                            }
                        })
                    } else {
                        if (this::onBoardingData.isInitialized) {
                            val customDialog = CustomDialog(this.activity as Context)
                            val popupData = this.onBoardingData.data.attributes.alert.location_deny
                            customDialog.show(popupData, DialogInterface.OnClickListener { _, which ->
                                when (which) {
                                    DialogInterface.BUTTON_POSITIVE -> {
                                        this.requestPermissions()
                                    }
                                    DialogInterface.BUTTON_NEGATIVE -> {
                                        this.navigateTo(OnBoardingViewPagerAdapter.SELECT_CITY_INDEX)
                                        this.active_page = "firstpage-notification"
                                        this.loadData()
                                    }
                                }
                            })
                        }
                    }
                } else {
                    // On the location step, cancel shows the same location_deny dialog that a
                    // denied permission shows, with the same retry and skip choices.
                    if (this::onBoardingData.isInitialized) {
                        val customDialog = CustomDialog(this.activity as Context)
                        val popupData = this.onBoardingData.data.attributes.alert.location_deny
                        customDialog.show(popupData, DialogInterface.OnClickListener { _, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    this.requestPermissions()
                                }
                                // navigateTo(SELECT_CITY_INDEX) is called here together with a reload
                                // of the notification page.
                                DialogInterface.BUTTON_NEGATIVE -> {
                                    this.navigateTo(OnBoardingViewPagerAdapter.SELECT_CITY_INDEX)
                                    this.active_page = "firstpage-notification"
                                    this.loadData()
                                }
                            }
                        })
                    }
                }
            }
            this.languageButton?.id -> {
                // The picker opens only after the page data has loaded, and it stays closed if
                // getLocaleList returns null.
                if (this::onBoardingData.isInitialized) {
                    this.localeHandler.getLocaleList()?.let { localeList ->
                        val bottomBarHeight = this.view?.findViewById<View>(R.id.language_button_main_view)!!.layoutParams.height
                        SelectLanguageDialogFragment(
                            properties = LanguageDialogFragmentProperties(
                                raw_response = localeList,
                                buttonHeight = bottomBarHeight,
                                listener = { newLocale ->
                                    // set the new language here
                                    this.showLoading()
                                    if (!this.updatingLanguage) {
                                        // The guard is set before the asynchronous update, so a
                                        // selection made while an update is running is ignored.
                                        this.updatingLanguage = true
                                        // The callback refreshes the flag and clears the guard. It
                                        // reloads the page texts only when newFileCreated is true,
                                        // so picking a locale whose translations were not
                                        // rewritten keeps the current texts.
                                        LocaleHandler.updateTranslations(newLocale.attributes.key) { newFileCreated ->
                                            LocaleHandler.getLanguageFlag()?.let { resource ->
                                                this.view?.findViewById<ImageButton>(R.id.language_button)?.setImageResource(resource)
                                            }
                                            this.updatingLanguage = false
                                            if (newFileCreated) {
                                                this.loadData()
                                            }
                                            // Runs after every update outcome, so a selection that
                                            // did not trigger loadData still ends with loading
                                            // hidden.
                                            this.hideLoading()
                                        }
                                    }
                                }
                            )
                        ).show(this.childFragmentManager, selectLanguageTag)
                    }
                }
            }
        }
    }

}
