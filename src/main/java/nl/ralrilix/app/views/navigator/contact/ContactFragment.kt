/*
 * Shows contact menu entries in a RecyclerView and handles a tapped entry by its action type: a
 * phone call, an e-mail, WhatsApp, a language picker sheet or about-app info. onActivityCreated
 * sets everything up; loadData and loadAboutAppInfo check isInitialized so that they do nothing
 * before then. The list is requested from ContactViewModel.menuItems on every onResume and passed
 * to contactAdapter. When a language change succeeds, the list, the toolbar title and the tab
 * titles are loaded again.
 */
package nl.ralrilix.app.views.navigator.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.SDBottomSheetFragment
import nl.ralrilix.app.elements.dialog.GlobalErrorDialog
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.onScrollToTopListener
import nl.ralrilix.app.extensions.parameter
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.interfaces.OnMenuItemSelectedCallback
import nl.ralrilix.app.models.locale.LocaleData
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem
import nl.ralrilix.app.modules.selectLanguage.adapters.AvailableLanguageListAdapter
import nl.ralrilix.app.modules.selectLanguage.models.LanguageDialogFragmentProperties
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.app.views.app.about.AboutAppViewModel
import nl.ralrilix.app.views.general.viewholders.LocalesViewHolder
import nl.ralrilix.app.views.navigator.basefragment.NavigatorFragment
import nl.ralrilix.app.views.navigator.contact.adapters.ContactListAdapter

class ContactFragment : NavigatorFragment(), OnMenuItemSelectedCallback<MenuGroupAttributeItem>{

    /**
     * Starts empty in initializeList and is filled by loadData; it receives this fragment as its
     * OnMenuItemSelectedCallback, so taps arrive in onMenuItemSelected.
     */
    lateinit var contactAdapter: ContactListAdapter
    lateinit var contactViewModel: ContactViewModel
    lateinit var aboutAppViewModel: AboutAppViewModel
    /**
     * The toolbar fields are nullable because they come from view?.findViewById, and every later
     * use goes through ?., so a view missing from the layout is skipped rather than crashing.
     */
    private var toolbarHeaderTitle: TextView? = null
    private var toolbarLeftIcon: ImageView? = null
    private var toolbarDivider: View? = null
    private var toolbarSubFrame: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_customer_service, container, false)
    }

    /**
     * initializeUIComponents must run before setToolbarData and initializeList, because those read
     * the toolbar fields; called earlier, the fields would still be null and the calls would
     * silently do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeViewModel()
        initializeUIComponents()
        setToolbarData()
        initializeList()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun initializeUIComponents() {
        toolbarHeaderTitle = view?.findViewById(R.id.toolbar_header_title)
        toolbarLeftIcon = view?.findViewById(R.id.toolbar_left_icon)
        toolbarSubFrame = view?.findViewById(R.id.toolbar_sub_frame)
        toolbarDivider = view?.findViewById(R.id.toolbar_divider)
    }

    private fun initializeViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment, so calling this again
        // returns the same instances.
        contactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        aboutAppViewModel  = ViewModelProvider(this).get(AboutAppViewModel::class.java)
    }


    private fun initializeList() {
        contactAdapter  = ContactListAdapter(ArrayList(), this)
        // The list starts at the top, so the divider starts hidden, matching what the scroll
        // listener would set.
        toolbarDivider?.invisible()
        // The !! depends on onCreateView having returned the inflated layout; a null view would
        // throw here.
        view!!.findViewById<RecyclerView>(R.id.menu_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contactAdapter
            onScrollToTopListener { isTop ->
                if (isTop) {
                    toolbarDivider?.invisible()
                } else  {
                    toolbarDivider?.visible()
                }
            }
        }
    }

    private fun setToolbarData(){
        updateToolbarTitle()
        toolbarLeftIcon?.gone()
        toolbarSubFrame?.let {
            // getDimension gives pixels as a float and toInt drops the fraction; this value pads
            // the left and bottom, the right gets 0 and the top uses the ViewMeasurement offset.
            val padding = it.resources.getDimension(R.dimen.default_spacing_1_0x).toInt()
            it.setPadding(padding, ViewMeasurement.statusBarOffsetDefaultSpacing_1_0, 0, padding)
            it.requestLayout()
        }
    }

    internal fun loadLocales(){
        if (this::contactViewModel.isInitialized) {
            contactViewModel.locales
        }
    }

    /**
     * Runs from onResume and after a language change, and each call adds another observer tied to
     * viewLifecycleOwner.
     */
    internal fun loadData() {
        if (this::contactViewModel.isInitialized) {
            showLoading()
            contactViewModel.menuItems.observe(viewLifecycleOwner, Observer { result ->
                if (!result.requestFailed && this::contactAdapter.isInitialized) {
                    contactAdapter.loadData(result.data)
                    hideLoading()
                } else { handleError(result) }
            })
        }
    }

    internal fun updateToolbarTitle() {
        toolbarHeaderTitle?.text = getTranslation("9408.WhyNot_HeaderTitleCustomerService")
    }

    internal fun retrieveClientSettings(){
        retrieveClientSetting(){

        }
    }

    override fun onMenuItemSelected(action: MenuGroupAttributeItem){
        // An action type matching none of these strings is ignored.
        when(action.action.type) {
            "phone" -> {   // Open phone call
                val phoneNumber = action.parameter("phone_number")
                // The is String check also rules out null, so a missing or non-string parameter
                // means nothing is launched.
                if (phoneNumber != null && phoneNumber is String) {
                    parentActivity?.let { intentLauncher.makePhoneCall(it, phoneNumber) }
                }
            }
            "mail" -> {        // Open mail
                val emailAddress = action.parameter("email_address")
                if (emailAddress != null && emailAddress is String) {
                    // Sending e-mail needs a BaseActivity; any other activity shows
                    // GlobalErrorDialog instead, and a null activity does nothing.
                    activity?.let {
                        if (it is BaseActivity) { intentLauncher.sendEmail(it, emailAddress) }
                        else { GlobalErrorDialog(it).show() }
                    }
                }
            }
            "whatsapp" -> {
                val phoneNumber = action.parameter("whatsapp_number")
                if (phoneNumber != null && phoneNumber is String) {
                    intentLauncher.launchWhatsApp(activity, phoneNumber, "")
                }
            }
            "locales" -> {
                val locales = localeHandler.getLocaleList()
                // If getLocaleList returns null, no sheet is shown.
                if (locales != null) {
                    val bottomSheetFragment = SDBottomSheetFragment<LocalesViewHolder, LocaleData>()
                    bottomSheetFragment.setTitle(bottomSheetFragment.getTranslation("9416.WhyNot_ChooseLanguageDrawerTitle"))
                    bottomSheetFragment.showCloseButton()
                    // This lambda runs when a locale in the sheet is picked, and its
                    // attributes.key is passed to updateTranslations.
                    bottomSheetFragment.setAdapter(AvailableLanguageListAdapter(LanguageDialogFragmentProperties(locales, bottomSheetFragment) { locale ->
                        bottomSheetFragment.registerForNotificationDevice(){
                        }
                        showLoading()
                        // On success, loading is cleared later by the success path of loadData's
                        // observer; on failure, the spinner is hidden at once and nothing is
                        // reloaded.
                        bottomSheetFragment.localeHandler.updateTranslations(locale.attributes.key){ success ->
                            if (success) {
                                loadLocales()
                                updateMainTabTitles()
                                loadData()
                                updateToolbarTitle()
                                retrieveClientSettings()
                                bottomSheetFragment.broadcast("UPDATE_DATA")
                            } else {
                                hideLoading()
                            }
                        }
                    }), locales.data)
                    bottomSheetFragment.show(childFragmentManager, "Tag")
                }
            }
            "about-this-app" -> loadAboutAppInfo()
        }
    }

    private fun loadAboutAppInfo(){
        if (this::aboutAppViewModel.isInitialized) {
            showLoading()
            // observeOnce takes a single result per tap; hideLoading runs before the branch, so
            // the spinner clears on both success and failure.
            aboutAppViewModel.aboutAppInfo.observeOnce(viewLifecycleOwner, Observer { aboutAppInfoResource ->
                hideLoading()
                if (!aboutAppInfoResource.requestFailed) {
                    launchAboutApp(aboutAppInfoResource.data)
                } else {
                    handleError(aboutAppInfoResource)
                }
            })
        }
    }

}
