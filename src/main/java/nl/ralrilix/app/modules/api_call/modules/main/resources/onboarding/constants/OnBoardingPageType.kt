package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.constants

import androidx.annotation.StringDef

/**
 * This class provides the Types for Onboarding page
 */

/*
 * String definition so that only the listed values
 * are accepted where this annotation is used.
 */
@StringDef(
    OnBoardingConstants.FIRST_PAGE_LOCATION,
    OnBoardingConstants.FIRST_PAGE_NOTIFICATION
)

/**
 * Runtime retention keeps this annotation visible to reflection, not only to lint at build time.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class OnBoardingPageType
