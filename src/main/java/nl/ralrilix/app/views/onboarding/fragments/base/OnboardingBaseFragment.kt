/*
 * Base for onboarding pages that sends navigation and data requests through the hosting
 * OnBoardingActivity. Both methods resolve the host through parentActivity. When the fragment is
 * detached, navigateTo does nothing, while getData calls back at once with a default
 * OnboardingResource().
 */
package nl.ralrilix.app.views.onboarding.fragments.base

import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.OnboardingResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants.OnBoardingPageType
import nl.ralrilix.app.views.onboarding.OnBoardingActivity
import nl.ralrilix.app.views.onboarding.adapters.OnboardingFragment

abstract class OnboardingBaseFragment : BaseFragment() {

    fun navigateTo(@OnboardingFragment index: Int) {
        this.parentActivity?.run {
            navigateToIndex(index)
        }
    }

    fun getData(@OnBoardingPageType page_section: String, callback: (OnboardingResource) -> Unit) {
        this.parentActivity?.run {
            getData(page_section) { callback(it) }
        } ?: callback(OnboardingResource())
    }

    val parentActivity: OnBoardingActivity?
        get() {
            // Attached to any other activity type, this cast throws ClassCastException.
            if (activity != null) return activity as OnBoardingActivity
            return null
        }

}
