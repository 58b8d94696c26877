/*
 * Supplies onboarding pages from a caller-provided list to a ViewPager and tracks which page is
 * currently shown. The pager calls setPrimaryItem as the visible page settles, overwriting
 * activeFragment, while setActiveFragment lets callers point it at one of the two known indices
 * directly. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package nl.ralrilix.app.views.onboarding.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import nl.ralrilix.app.views.onboarding.fragments.base.OnboardingBaseFragment

class OnBoardingViewPagerAdapter(
    fragmentManager: FragmentManager,
    val fragmentList: ArrayList<OnboardingBaseFragment>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Unset until setPrimaryItem or setActiveFragment first runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activeFragment: OnboardingBaseFragment


    override fun getItem(position: Int): Fragment =
        fragmentList[position]

    override fun getCount(): Int =
        fragmentList.size

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        activeFragment = obj as OnboardingBaseFragment
    }

    fun setActiveFragment(index: Int) {
        // Any other index, for example 2, leaves activeFragment unchanged.
        if (index == LOCATION_NOTIFICATION_INDEX || index == SELECT_CITY_INDEX) {
            activeFragment = fragmentList[index]
        }
    }

    // region Companion Object
    companion object {
        @OnboardingFragment
        const val LOCATION_NOTIFICATION_INDEX = 0
        const val SELECT_CITY_INDEX = 1
    }
    // endregion
}
