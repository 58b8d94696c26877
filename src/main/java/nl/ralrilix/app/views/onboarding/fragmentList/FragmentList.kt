/*
 * Holds the onboarding pages in display order, OnBoardingFragment at index 0 and
 * SelectCityFragment at index 1, matching the adapter's index constants.
 */
package nl.ralrilix.app.views.onboarding.fragmentList

import nl.ralrilix.app.views.onboarding.fragments.OnBoardingFragment
import nl.ralrilix.app.views.onboarding.fragments.base.OnboardingBaseFragment
import nl.ralrilix.app.views.onboarding.fragments.selectCity.SelectCityFragment

val fragmentList = arrayListOf<OnboardingBaseFragment>(
    OnBoardingFragment(),
    SelectCityFragment()
)
