/*
 * Drives the onboarding language picker under Robolectric and checks the locale rules behind it.
 * OnboardingLanguageTest inherits the first-start setup from OnboardingStart, so it begins on the
 * shown location page. It taps the language button, waits for the dialog list and picks a row,
 * then checks the page title, the stored locale key and one loaded translation. LocaleRulesTest
 * starts from ScreenKit.fresh and feeds three keys through LocaleHandler.updateTranslations,
 * reading back the locale, country and phone prefix after each.
 */
package nl.ralrilix.app.language

import android.widget.TextView
import java.util.Locale
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.main.ScreenKit
import nl.ralrilix.app.main.ScreenKit.texts
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.onboarding.OnboardingStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingLanguageTest : OnboardingStart() {

    // Job 8: the flag opens the locales list; a pick loads that language's texts and shows the page in it
    @Test
    fun pickingALanguageShowsThePageInIt() {
        onboarding.findViewById<android.view.View>(R.id.language_button).performClick()
        // The list fills asynchronously, so this polls; the safe calls let the check run while no
        // dialog exists yet.
        Host.waitUntil { "Nederlands" in texts(ShadowDialog.getLatestDialog()?.window?.decorView) }
        val list = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(list).containsAll(listOf("Nederlands", "Nederlands (België)", "English")))
        (findText(list, "Nederlands").parent as android.view.View).performClick()
        // The Dutch title on the still-open page shows the new texts were loaded and applied to
        // it.
        Host.waitUntil { onboarding.findViewById<TextView>(R.id.permission_title).text.toString() == "Deals bij jou in de buurt" }
        assertEquals("nl-NL", ApplicationPreference.getString("locale"))
        assertEquals("Menu tab balk ontdekken", LocaleHandler.getTranslation("9405.WhyNot_MenuTabBarDiscover"))
    }

    /**
     * A depth-first search returning the first TextView whose text matches exactly; runCatching
     * swallows the exception a branch without a match throws, so the search moves on to the next
     * child, and only an empty result throws, naming the text.
     */
    private fun findText(v: android.view.View, text: String): TextView = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { runCatching { findText(v.getChildAt(it), text) }.getOrNull() }.firstOrNull()
        else -> null
    } ?: throw NoSuchElementException(text)
}

@RunWith(RobolectricTestRunner::class)
class LocaleRulesTest {

    // Job 8, rules: the stored "ll-RR" key gives the locale, the country and the phone prefix of the pick
    @Test
    fun storedLocaleKeyGivesLocaleCountryAndPrefix() {
        ScreenKit.fresh()
        // The checks follow each call directly and do not wait on its callback.
        for ((key, prefix) in listOf("nl-BE" to "+32", "de-DE" to "+49", "nl-NL" to "+31")) {
            LocaleHandler.updateTranslations(key) {}
            // The key is split by position, so "nl-BE" gives language "nl" from its first two
            // characters and country "BE" from its last two.
            assertEquals(Locale(key.take(2), key.takeLast(2)), LocaleHandler.selectedLocale)
            assertEquals(key.takeLast(2), LocaleHandler.getCountry())
            assertEquals(prefix, LocaleHandler.phonePrefix)
        }
    }
}
