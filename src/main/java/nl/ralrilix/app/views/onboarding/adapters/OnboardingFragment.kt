/*
 * Limits annotated Int values to the two onboarding page indices, checked by lint.
 */
package nl.ralrilix.app.views.onboarding.adapters

import androidx.annotation.IntDef

@IntDef(
    OnBoardingViewPagerAdapter.LOCATION_NOTIFICATION_INDEX,
    OnBoardingViewPagerAdapter.SELECT_CITY_INDEX
)
annotation class OnboardingFragment
