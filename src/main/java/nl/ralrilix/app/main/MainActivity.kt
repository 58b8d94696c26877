/*
 * Hosts four bottom-navigation tabs (discover, search, booking, contact). Each tab has its own nav
 * host container, and switching tabs shows that container and rebinds the bottom bar to that tab's
 * NavController. On creation it makes sure a JWT exists, creating a client when needed, and then
 * loads translations. After a successful load it retitles the tabs and either runs first-launch
 * registration and onboarding, or checks settings for a forced update and, if carts exist, opens
 * booking account info. onResume repeats the settings checks before proceedWithInitialization.
 * Deep links are passed to handleNotificationDeepLink with this activity as the callback, and its
 * onTargetReceived selects the tab.
 */
package nl.ralrilix.app.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.HashMap
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.dialog.ForceUpdateDialog
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.isVisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.retrieveFirstChild
import nl.ralrilix.app.extensions.toCartResponse
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.location_service.LocationHandler
import nl.ralrilix.app.modules.notification.internal.interfaces.NotificationDeepLinkCallback
import nl.ralrilix.app.modules.view_models.CartViewModel
import nl.ralrilix.app.modules.view_models.ClientViewModel
import nl.ralrilix.app.view_modules.navigator.discover.DiscoverFragment
import nl.ralrilix.app.view_modules.navigator.discover.DiscoverViewModel
import nl.ralrilix.app.views.booking.account_info.BookingAccountInfoViewModel
import nl.ralrilix.app.views.navigator.booking.BookingFragment
import nl.ralrilix.app.views.navigator.contact.ContactFragment
import nl.ralrilix.app.views.navigator.search.SearchFragment
import nl.ralrilix.app.views.onboarding.OnBoardingActivity

class MainActivity : BaseActivity(R.layout.activity_main), NotificationDeepLinkCallback {

    /**
     * Set to gone on every resume except during first launch.
     */
    var overlayBlank:FrameLayout? = null
    var bottomNavigationView:BottomNavigationView? = null
    /**
     * Each tab controller stays null until onTargetReceived first targets that tab. The exception
     * is discoverController, which initialUIComponents looks up at creation.
     */
    private var discoverController: NavController? = null
    private var searchController: NavController? = null
    private var bookingController:NavController? = null
    private var contactController: NavController? = null

    private lateinit var clientViewModel: ClientViewModel
    private lateinit var cartViewModel: CartViewModel
    private lateinit var bookingAccountInfoViewModel: BookingAccountInfoViewModel

    /**
     * Looked up from the bottom bar menu in InitializeTabs; each stays null if the bar or the item
     * is missing.
     */
    var searchTab:MenuItem? = null
    var bookingTab:MenuItem? = null
    var contactTab:MenuItem? = null
    var discoverTab:MenuItem? = null

    /**
     * True from onCreate until the first LocaleHandler callback. While it is set, onResume skips
     * the settings round and proceeds with the current titles.
     */
    var isUpdatingTranslations = false
    /**
     * Set by a successful translation load and cleared by onResume. This lets the first resume
     * after a load reuse it instead of fetching translations again.
     */
    var translationsUpdated   = false

    /**
     * Being in the companion, these flags outlive any single instance of the activity. Each is
     * cleared as soon as it is acted on, so it triggers one navigation only.
     */
    companion object {
        var paymentCompleted           = false
        var mustNavigateToSearchView   = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View models must exist before the async chains below use cartViewModel and
        // bookingAccountInfoViewModel.
        initialViewModels()
        LocationHandler.init(this, this)
        // Must run before loadTranslations, because updateTabTitles writes to the menu items found
        // here.
        initialUIComponents()
        // Set before any async work starts, so the onResume that follows onCreate takes its else
        // branch instead of starting a second settings and translation round.
        isUpdatingTranslations = true
        // Without a token, a client is created first, and its token and device reference are
        // stored before translations load. If creation fails, translations never load and
        // isUpdatingTranslations stays true.
        if(!hasJwtToken()){
            clientViewModel.createClient().observeOnce(lifecycleOwner = this, Observer { response ->
                if(!response.requestFailed) {
                    setJwtToken(response.data.attributes.token)
                    setPref("deviceRef", response.data.attributes.reference)
                    loadTranslations()
                }else{
                   handleErrorResponse(response)
                }
            })
        }else{
            loadTranslations()
        }
        // Runs right away, independent of the asynchronous token and translation chain above.
        handleNotificationDeepLink(intent, this, this)
    }

    private fun loadTranslations(){
        LocaleHandler.updateTranslations(selectedLanguage) { success ->
            isUpdatingTranslations = false
            translationsUpdated    = success
            if (success) {
                updateTabTitles()
                // A first launch registers the device behind a loading indicator. It then starts
                // onboarding once per process, guarded by the static launched flag.
                if(isFirstLaunch()) {
                    showLoading()
                    registerDevice {
                        hideLoading()
                        if (!OnBoardingActivity.launched) {
                            startActivity(Intent(this, OnBoardingActivity::class.java))
                            OnBoardingActivity.launched = true
                        }
                    }
                }else{
                    // Setting a listener on a MenuItem replaces any earlier one. So the item with
                    // id searchFragment, if present, routes straight to search without the
                    // bottom-sheet handling added in InitializeTabs.
                    bottomNavigationView?.menu?.findItem(R.id.searchFragment)?.setOnMenuItemClickListener {
                        onTargetReceived("search", null)
                        true
                    }
                    // The chain runs client setting, then system setting, then the force-update
                    // check, then carts, then account, then booking info. A failure at any step
                    // goes to handleErrorResponse and ends the chain.
                    retrieveClientSetting { clientSettingResponse ->
                        if(!clientSettingResponse.requestFailed) {
                            getSystemSetting { systemSettingResponse ->
                                if(!systemSettingResponse.requestFailed) {
                                    // Only the last client setting entry decides the force update.
                                    // An empty list asks for none.
                                    val mustForceUpdate = clientSettingResponse.data.lastOrNull()?.attributes?.forceUpdate == true
                                    // For example, if the last client setting says forceUpdate =
                                    // true, the dialog opens with the Android store URL and carts
                                    // are never fetched. A null or false value continues to the
                                    // cart check.
                                    if (mustForceUpdate) {
                                        showForceUpdateAlert(systemSettingResponse.data.attributes.storeURLs.android)
                                    } else {
                                        // Guards the lateinit property, which would throw if it
                                        // were read before initialViewModels.
                                        if(this::cartViewModel.isInitialized){
                                            cartViewModel.getCarts().observeOnce(lifecycleOwner = this, Observer { cartResponse ->
                                                if(!cartResponse.requestFailed) {
                                                    // With no carts, the chain stops quietly and no
                                                    // booking screen opens.
                                                    if (cartResponse.data.isNotEmpty()) {
                                                        getAccount { accountData ->
                                                            if (!accountData.requestFailed) {
                                                                    // Booking account info opens only once both the
                                                                    // carts and the account have loaded successfully.
                                                                    launchBookingAccountInfo(AccountInfoData(cartResponse.toCartResponse(), accountData))
                                                            }else{
                                                                handleErrorResponse(accountData)
                                                            }
                                                        }
                                                    }
                                                }else{
                                                    handleErrorResponse(cartResponse)
                                                }
                                            })
                                        }
                                    }
                                }else{
                                    handleErrorResponse(systemSettingResponse)
                                }
                            }
                        }else{
                            handleErrorResponse(clientSettingResponse)
                        }
                    }
                }
            } else {
                // A failed translation load only hides the loading indicator, and the tab titles
                // keep their previous text.
                hideLoading()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both branches do the same thing: every result goes to the first child fragment of the
        // discover nav host, whatever the request code. Fragments in other tabs never receive
        // permission results.
        when(requestCode){
            1 -> supportFragmentManager.findFragmentById(R.id.discover_navigation_view)?.let { navHostFragment ->
                navHostFragment.childFragmentManager.fragments[0]?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> supportFragmentManager.findFragmentById(R.id.discover_navigation_view)?.let { navHostFragment ->
                navHostFragment.childFragmentManager.fragments[0]?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Each view model is obtained with the activity as its owner, so it survives configuration
     * changes.
     */
    private fun initialViewModels(){
        clientViewModel         = ViewModelProvider(this).get(ClientViewModel::class.java)
        cartViewModel           = ViewModelProvider(this).get(CartViewModel::class.java)
        bookingAccountInfoViewModel = ViewModelProvider(this).get(BookingAccountInfoViewModel::class.java)
    }

    /**
     * Views are found first, then the tabs that read the bottom bar, and only then the discover
     * controller, which needs the nav host view from the layout.
     */
    private fun initialUIComponents(){
        overlayBlank        = findViewById(R.id.overlay_blank)
        bottomNavigationView    = findViewById(R.id.bottom_navigation_view)
        InitializeTabs()
        discoverController = Navigation.findNavController(this, R.id.discover_navigation_view)
    }

    /**
     * Attaches a click listener to each tab. Each listener refreshes the tab's current fragment
     * and then routes the tab name through onTargetReceived. Every listener returns true.
     */
    fun InitializeTabs() {
        discoverTab = bottomNavigationView?.menu?.findItem(R.id.action_discover)
        searchTab	= bottomNavigationView?.menu?.findItem(R.id.action_search)
        bookingTab	= bottomNavigationView?.menu?.findItem(R.id.action_booking)
        contactTab= bottomNavigationView?.menu?.findItem(R.id.action_contact)

        searchTab?.setOnMenuItemClickListener {
            // Tapping search while the search container is already visible flags the bottom sheet
            // to go half-expanded before its state is updated.
            if(findViewById<FrameLayout>(R.id.searchTabContainer).isVisible()){ SearchFragment.setBottomToHalfExpandedState = true }
            (getTargetFragment("search") as? SearchFragment)?.updateBottomSheetState()
            onTargetReceived("search", null)
            true
        }

        discoverTab?.setOnMenuItemClickListener {
            (getTargetFragment("discover") as? DiscoverFragment)?.onResume()
            onTargetReceived("discover", null)
            true
        }

        bookingTab?.setOnMenuItemClickListener {
            (getTargetFragment("booking") as? BookingFragment)?.onResume()
            onTargetReceived("booking", null)
            true
        }

        contactTab?.setOnMenuItemClickListener {
            (getTargetFragment("contact") as? ContactFragment)?.onResume()
            onTargetReceived("contact", null)
            true
        }
    }

    /**
     * Titles come from translation keys, so this only has effect after translations have loaded.
     */
    fun updateTabTitles() {
        discoverTab?.title = getTranslation("9405.WhyNot_MenuTabBarDiscover")
        searchTab?.title   = getTranslation("9417.WhyNot_MenuTabBarSearch")
        bookingTab?.title  = getTranslation("9406.WhyNot_MenuTabBarBookings")
        contactTab?.title  = getTranslation("9407.WhyNot_MenuTabBarMenu")
    }

    /**
     * Builds the alert from translated title, message and button text and passes the store URL to
     * ForceUpdateDialog.
     */
    fun showForceUpdateAlert(storeUrl: String) {
        val alertItem = AlertItem(
            "",
            getTranslation("10015.WhyNot_ForceUpdateAlertTitle"),
            getTranslation("10016.WhyNot_ForceUpdateAlertMessage"),
            getTranslation("10017.WhyNot_ForceUpdateAlertButton"),
            ""
        )
        ForceUpdateDialog(this).show(alertItem, storeUrl)
    }

    override fun onResume() {
        super.onResume()
        // A one-shot request to open search, cleared before navigating so later resumes do not
        // repeat it.
        if(mustNavigateToSearchView){
            mustNavigateToSearchView = false
            onTargetReceived("search", null)
        }
        if (!isFirstLaunch()) {
            overlayBlank?.gone()
            // When no translation load is running, client setting and remote server setting are
            // checked first. After that, the last successful translation load is reused once.
            // Otherwise translations are fetched again before proceedWithInitialization.
            if(!isUpdatingTranslations) {
                retrieveClientSetting { clientSettingResponse ->
                    if (!clientSettingResponse.requestFailed) {
                        retrieveSystemSettingRemoteServer { systemSettingRemoteServerResponse ->
                            if(!systemSettingRemoteServerResponse.requestFailed) {
                                if(translationsUpdated){
                                    // Example: onCreate's load succeeds, so the next resume
                                    // consumes this flag and skips fetching. A resume after that
                                    // fetches translations again.
                                    translationsUpdated = false
                                    proceedWithInitialization()
                                }else {
                                    LocaleHandler.updateTranslations(selectedLanguage) { success ->
                                        isUpdatingTranslations = false
                                        translationsUpdated    = success
                                        if (success) {
                                            proceedWithInitialization()
                                        } else {
                                            hideLoading()
                                        }
                                    }
                                }
                            }else{
                                handleErrorResponse(systemSettingRemoteServerResponse)
                            }
                        }
                    }else{
                        handleErrorResponse(clientSettingResponse)
                    }
                }
            }else{
                // A translation load is still running, so initialization goes ahead at once with
                // the titles as they are.
                hideLoading()
                proceedWithInitialization()
            }
        }
    }

    fun proceedWithInitialization(){
        updateTabTitles()

        if(!isFirstLaunch()) {
            // Refreshes the client setting and ignores the result; the empty callback starts no
            // follow-up.
            retrieveClientSetting { }
        }

        // isEnablingGps is cleared whatever the outcome. Tracking starts only if GPS is now on and
        // location permissions have been granted.
        if(isEnablingGps) {
            isEnablingGps = false
            if(isGpsEnabled()) {
                if (LocationHandler.hasRequiredPermissions()) {
                    LocationHandler.startTracking()
                }
            }
        }
        // After a completed payment, the next initialization switches to the booking tab once.
        if(paymentCompleted){
            paymentCompleted = false
            onTargetReceived("booking", null)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Deep links that arrive while the activity already exists go through the same handler as
        // in onCreate.
        handleNotificationDeepLink(intent, this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location handling started in onCreate.
        LocationHandler.close()
    }

    /**
     * The callback receives the data even when the request failed, carrying the request's error,
     * so callers check requestFailed.
     * If the view model is not initialized, the callback is never called.
     */
    fun getAccount(callback:(AccountData)->Unit){
        // The device reference is the one stored when the client was created in onCreate.
        val deviceReference = pref.getString("deviceRef")
        if (this::bookingAccountInfoViewModel.isInitialized) {
            bookingAccountInfoViewModel.getAccount(deviceReference).observeOnce(lifecycleOwner = this, Observer { accountResponse ->
                callback(accountResponse.data.apply { errorResponse = accountResponse.errorResponse })
            })
        }
    }

    override fun onTargetReceived(target: String, params: HashMap<String, String>?) {
        // "home" is an alias of "discover", and "booking-list" is an alias of "booking". Any other
        // target is ignored.
        when(target) {
            "home","discover" -> {
                // If the controller exists, the tab is checked, the bottom bar is rebound and the
                // container is shown. Otherwise the controller is looked up, given its graph, and
                // the call is repeated. The repeat then finds the controller, so it recurses one
                // level only.
                discoverController?.let { discoverTabController ->
                    discoverTab?.also { tab ->
                        tab.isChecked = true
                        tab.itemId.let {
                            setNavController(discoverTabController)
                            invisibleTabController(findViewById<FrameLayout>(R.id.discoverTabContainer))
                        }
                    }
                } ?: run{
                    discoverController = Navigation.findNavController(this, R.id.discover_navigation_view)
                    discoverController?.setGraph(R.navigation.discover_nav_graph)
                    // Example: the first "booking" request finds bookingController null, so it
                    // sets the booking graph and recurses. The second pass checks the booking tab
                    // and shows bookingTabContainer.
                    onTargetReceived("discover", params)
                }
            }
            "search" -> {
                (getTargetFragment(target) as? SearchFragment)?.onResume()
                searchController?.let { searchTabController ->
                    searchTab?.also { tab ->
                        tab.isChecked = true
                        tab.itemId.let {
                            setNavController(searchTabController)
                            invisibleTabController(findViewById<FrameLayout>(R.id.searchTabContainer))
                        }
                    }
                } ?: run{
                    searchController = Navigation.findNavController(this,R.id.search_navigation_view)
                    searchController?.setGraph(R.navigation.search_nav_graph)
                    onTargetReceived("search", params)
                }
            }
            "inspiration" -> {
                searchController?.let { searchTabController ->
                    searchTabController.setGraph(R.navigation.search_nav_graph)
                    searchTab?.also { tab ->
                        tab.isChecked = true
                        tab.itemId.let {
                            setNavController(searchTabController)
                            invisibleTabController(findViewById<FrameLayout>(R.id.searchTabContainer))
                        }
                    }
                } ?: run{
                    searchController = Navigation.findNavController(this,R.id.search_navigation_view)
                    searchController?.setGraph(R.navigation.search_nav_graph)
                    // Recurses as "search", not "inspiration", so the graph just set is not set a
                    // second time.
                    onTargetReceived("search", params)
                }
                // An "id" parameter loads that inspiration and opens its theme page, but only when
                // the request succeeds.
                params?.let {
                    if(params.containsKey("id")) {
                        val inspirationId = params["id"].toString()
                        val inspirationViewModel = ViewModelProvider(this).get(DiscoverViewModel::class.java)
                        inspirationViewModel.getInspiration(inspirationId).observe(this, Observer { inspirationResponse -> if (!inspirationResponse.requestFailed) intentLauncher.launchThemePageActivityIntent(inspirationResponse.data) })
                    }
                }
            }
            "booking","booking-list" -> {
                (getTargetFragment("booking") as? BookingFragment)?.onResume()
                bookingController?.let { bookingTabController ->
                    bookingTab?.also { tab ->
                        tab.isChecked = true
                        tab.itemId.let {
                            setNavController(bookingTabController)
                            invisibleTabController(findViewById<FrameLayout>(R.id.bookingTabContainer))
                        }
                    }
                } ?: run{
                    bookingController = Navigation.findNavController(this,R.id.booking_navigation_view)
                    bookingController?.setGraph(R.navigation.booking_nav_graph)
                    onTargetReceived("booking", params)
                }
            }
            "contact" -> {
                contactController?.let { contactTabController ->
                    contactTab?.also { tab ->
                        tab.isChecked = true
                        tab.itemId.let {
                            setNavController(contactTabController)
                            invisibleTabController(findViewById<FrameLayout>(R.id.contactTabContainer))
                        }
                    }
                } ?: run{
                    contactController = Navigation.findNavController(this,R.id.contact_navigation_view)
                    contactController?.setGraph(R.navigation.contact_nav_graph)
                    onTargetReceived("contact", params)
                }
            }
        }
    }

    /**
     * Hides all four tab containers and then shows the chosen one, so only one tab's content is
     * shown at a time.
     */
    private fun invisibleTabController(viewToMakeVisible:View){
        findViewById<FrameLayout>(R.id.discoverTabContainer).invisible()
        findViewById<FrameLayout>(R.id.searchTabContainer).invisible()
        findViewById<FrameLayout>(R.id.bookingTabContainer).invisible()
        findViewById<FrameLayout>(R.id.contactTabContainer).invisible()
        viewToMakeVisible.visible()
    }

    private fun getTargetFragment(target: String):Fragment?{
        // Unknown targets return null right away, before any fragment lookup.
        val containerId = when(target){
            "search"    -> R.id.search_navigation_view
            "booking"   -> R.id.booking_navigation_view
            "discover"  -> R.id.discover_navigation_view
            "contact" -> R.id.contact_navigation_view
            else -> return null
        }
        // Returns null when the nav host is not found. Otherwise it returns the nav host's first
        // child as given by retrieveFirstChild.
        return supportFragmentManager.findFragmentById(containerId)?.let { navHostFragment ->
            navHostFragment.retrieveFirstChild()
        }
    }

    private fun setNavController(navContainer:NavController){
        // Rebinds the bottom bar to the given controller, so menu selection and the checked item
        // follow the tab that is now active.
        bottomNavigationView?.setupWithNavController(navContainer)
    }
}
