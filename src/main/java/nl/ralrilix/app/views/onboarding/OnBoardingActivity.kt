/*
 * Hosts onboarding as a NonSwipeableViewPager whose pages come from fragmentList through
 * OnBoardingViewPagerAdapter. getData, getCities and searchLocation each request data from
 * OnBoardingViewModel and observe the result once. A successful result goes to the caller's
 * callback, and a failed one goes to handleErrorResponse. navigateToIndex moves the pager and
 * records the active fragment, which later receives forwarded permission and activity results.
 * onCreate must run before any of these calls, because it creates the view model and the adapter.
 */
package nl.ralrilix.app.views.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.models.autocomplete.AutoCompleteResponse
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.utils.NonSwipeableViewPager
import nl.ralrilix.app.views.onboarding.adapters.OnBoardingViewPagerAdapter
import nl.ralrilix.app.views.onboarding.fragmentList.fragmentList
import nl.ralrilix.app.views.onboarding.viewmodel.OnBoardingViewModel

class OnBoardingActivity: BaseActivity(R.layout.activity_first_boot) {

    private var mainView: ConstraintLayout? = null
    private var viewPager: NonSwipeableViewPager? = null
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    private lateinit var onBoardingViewPagerAdapter: OnBoardingViewPagerAdapter

    companion object {
        /**
         * This class only resets the flag to false, in onDestroy; it never sets it to true.
         */
        var launched: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up before the adapter is assigned, because viewPager stays null until
        // initializeUIComponents runs and the assignment would then be skipped.
        initializeUIComponents()
        showLoading()
        onBoardingViewModel = ViewModelProvider(this).get(OnBoardingViewModel::class.java)
        onBoardingViewPagerAdapter = OnBoardingViewPagerAdapter(supportFragmentManager, fragmentList)
        viewPager?.adapter = onBoardingViewPagerAdapter
    }

    // Back navigation is disabled during onboarding
    override fun onBackPressed() {

    }

    private fun initializeUIComponents() {
        viewPager = findViewById(R.id.fragment_container)
        mainView = findViewById(R.id.main_content)
        adjustTopMarginBelowStatusBar(viewPager, mainView)
    }

    /**
     * If the view model is not initialized yet, nothing is requested and the callback is never
     * called.
     */
    fun getData(@OnBoardingPageType page_section: String, callback: (OnboardingResource) -> Unit){
        if (this::onBoardingViewModel.isInitialized) {
            // With observeOnce, each call delivers at most one result, so repeated calls do not
            // pile up observers.
            onBoardingViewModel.getOnBoardingData(page_section).observeOnce(
                this,
                Observer {
                    if (!it.requestFailed) {
                        callback(it)
                    } else {
                        handleErrorResponse(it)
                    }
                })
        }
    }

    fun getCities(callback: (CityGroupResource) -> Unit){
        if (this::onBoardingViewModel.isInitialized) {
            onBoardingViewModel.getCity().observeOnce(
                    this,
                    Observer {
                        if (!it.requestFailed) {
                            callback(it)
                        } else {
                            handleErrorResponse(it)
                        }
                    })
        }
    }

    /**
     * Unlike getData and getCities, this method always answers: before the view model exists, it
     * passes an AutoCompleteResponse with its error set.
     */
    fun searchLocation(value: String, callback: (AutoCompleteResponse) -> Unit) {
        if (this::onBoardingViewModel.isInitialized) {
            onBoardingViewModel.searchLocation(value).observeOnce(
                    this,
                    Observer {
                if (!it.requestFailed) {
                    callback(it)
                } else {
                    handleErrorResponse(it)
                }
            })
        } else {
            val response = AutoCompleteResponse()
            response.error = "Model not initialized"
            callback(response)
        }
    }

    /**
     * Updating the active fragment keeps forwarded permission and activity results going to the
     * page now on screen.
     */
    fun navigateToIndex(index: Int) {
        viewPager?.setCurrentItem(index)
        if (this::onBoardingViewPagerAdapter.isInitialized) {
            onBoardingViewPagerAdapter.setActiveFragment(index)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // onBoardingViewPagerAdapter is read without an isInitialized check, so this relies on
        // onCreate having already run.
        onBoardingViewPagerAdapter.activeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onBoardingViewPagerAdapter.activeFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared companion flag when this instance is destroyed.
        launched = false
    }

}
