/*
 * Shows an about-app list in a RecyclerView under a toolbar with a back arrow. The list is not
 * fetched on first display: it comes from the companion aboutInfoItems, which must be filled
 * before launch, and without it no adapter is attached. When development mode is allowed, five
 * taps on the list open SelectEnvironmentDialog, and a confirmed change triggers reloadData, which
 * fetches the info once through the ViewModel and replaces the adapter's rows.
 */
package nl.ralrilix.app.views.app.about

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.addTabGestureRecognizer
import nl.ralrilix.app.extensions.asOneLine
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.onScrollToTopListener
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.interfaces.onEnvironmentChanged
import nl.ralrilix.app.models.about.app.AboutAppInfoDataItem
import nl.ralrilix.app.views.app.Environment.SelectEnvironmentDialog

class AboutAppActivity : BaseActivity(R.layout.activity_about_app) {

    // MARK: - Public properties
    companion object {
        /**
         * The adapter keeps this same list object, so a reload through updateData also changes the
         * contents held here.
         */
        var aboutInfoItems: ArrayList<AboutAppInfoDataItem>? = null
    }

    // MARK: - Private properties
    private lateinit var aboutAppViewModel: AboutAppViewModel
    private var aboutAppAdapter: AboutAppAdapter? = null

    // MARK: - UI Elements
    var toolbarLeftIconImageView: ImageView? = null
    var toolbarTitleTextView: TextView? = null
    var toolbarDividerView: View? = null

    // MARK: - Life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeUI()
        setupNavigationBar()
        setupRecyclerView()
        adjustTopMarginBelowStatusBar(findViewById(R.id.toolbar), findViewById(R.id.main_view))
        // Created after the list is set up; reloadData checks for it, so a reload requested
        // earlier does nothing.
        aboutAppViewModel = ViewModelProvider(this).get(AboutAppViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change recreates this screen, which still needs the list.
        if (!isChangingConfigurations) aboutInfoItems = null
    }

    private fun initializeUI() {
        toolbarLeftIconImageView = this.findViewById(R.id.toolBar_left_iconImageView)
        toolbarTitleTextView = this.findViewById(R.id.toolBar_title_textField)
        toolbarDividerView = findViewById(R.id.toolbar_divider)
    }

    private fun setupNavigationBar() {
        val assetIdLeftIcon = R.drawable.ic_arrow_left
        toolbarLeftIconImageView?.setImageResource(assetIdLeftIcon)
        toolbarDividerView?.invisible()
        toolbarLeftIconImageView?.visible()
        toolbarTitleTextView?.asOneLine()

        toolbarTitleTextView?.text = getTranslation("9758.WhyNot_HeaderTitleAboutApp")

        toolbarLeftIconImageView?.setOnClickListener {
            finish()
        }
    }

    fun reloadData() {
        // The lateinit property would throw if reloadData ran before onCreate reached the
        // ViewModel line, and the method is public.
        if (this::aboutAppViewModel.isInitialized) {
            showLoading()
            // observeOnce handles a single emission, so each reload fetches and applies data once;
            // the loading indicator is hidden before checking for success or failure.
            aboutAppViewModel.aboutAppInfo.observeOnce(this, Observer { aboutInfoResource ->
                hideLoading()

                if (!aboutInfoResource.requestFailed) {
                    // If no adapter was attached because aboutInfoItems was null, the fetched data
                    // is ignored.
                    aboutAppAdapter?.updateData(aboutInfoResource.data)
                } else handleErrorResponse(aboutInfoResource)
            })
        }
    }

    private fun setupRecyclerView() {
        // Setup the recyclerView
        val mainRecyclerView = findViewById<RecyclerView>(R.id.about_app_recycler_view)
        // Copied to a local value so the null check stays valid; the companion property is a var
        // that other code could change.
        val aboutDataItems = aboutInfoItems
        if (aboutDataItems != null) {
            this.aboutAppAdapter = AboutAppAdapter(aboutDataItems)
            mainRecyclerView?.apply {
                layoutManager = LinearLayoutManager(this@AboutAppActivity)
                adapter = aboutAppAdapter
            }

            // The divider starts hidden in setupNavigationBar and appears only once the list
            // scrolls away from its top.
            mainRecyclerView?.onScrollToTopListener { isAtTop ->
                // hide spacer view (divider)
                if (isAtTop) {
                    toolbarDividerView?.invisible()
                }
                // show spacer view (divider)
                else {
                    toolbarDividerView?.visible()
                }
            }

            if (systemSettings.canEnableDevelopmentMode) {
                // Five taps are needed, and the dialog is made non-cancelable so back presses and
                // outside taps do not dismiss it; only its three buttons close it.
                mainRecyclerView?.addTabGestureRecognizer(5, callback = {
                    val dialog = SelectEnvironmentDialog()
                        .setCallback(object : onEnvironmentChanged {
                            override fun onChanged() {
                                reloadData()
                            }
                        })
                    dialog.isCancelable = false
                    dialog.show(supportFragmentManager, "")
                })
            }
        }
    }
}
