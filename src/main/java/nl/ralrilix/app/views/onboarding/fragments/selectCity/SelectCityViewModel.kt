/*
 * Declares an empty SelectCityViewModel class with no members.
 */
package nl.ralrilix.app.views.onboarding.fragments.selectCity

class SelectCityViewModel
