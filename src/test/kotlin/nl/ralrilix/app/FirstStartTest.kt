/*
 * Checks that on a fresh install with an empty preference store, starting MainActivity leads it to
 * start OnBoardingActivity. The test idles the main looper until some activity start is queued,
 * then reads that intent's target class.
 */
package nl.ralrilix.app

import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.views.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @Before fun install() = Host.freshInstall()

    @Test
    fun firstStartOpensOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
