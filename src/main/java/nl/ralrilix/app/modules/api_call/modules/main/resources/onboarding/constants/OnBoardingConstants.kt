/*
 * Defines two compile-time string constants that identify onboarding pages.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants

class OnBoardingConstants {
    companion object {
        const val FIRST_PAGE_LOCATION = "firstpage-location"
        const val FIRST_PAGE_NOTIFICATION = "firstpage-notification"
    }
}
