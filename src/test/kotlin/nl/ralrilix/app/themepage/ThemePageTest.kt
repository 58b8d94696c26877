/*
 * Opens an inspiration link in the main activity as a returning user and checks that the theme
 * page activity is started. It then builds that activity from the intent and waits until its list
 * shows the theme's title, a city and a deal.
 */
package nl.ralrilix.app.themepage

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.discover.until
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.discover.texts
import nl.ralrilix.app.discover.waitStarted
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.views.themepage.ThemePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemePageTest {
    // J9: an inspiration's link opens its theme page: title, description, and its deals grouped
    @Test
    fun inspirationLinkOpensTheThemePage() {
        Host.returningUser()
        // Picasso throws when a singleton instance is already set, so runCatching lets the test
        // run whether or not an earlier setup set one.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(Application.appContext).build()) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/inspiration/canals"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val intent = waitStarted()
        assertEquals(ThemePageActivity::class.java.name, intent.component?.className)
        // Robolectric records started activities but does not launch them, so the theme page is
        // built here from the captured intent.
        val page = Robolectric.buildActivity(ThemePageActivity::class.java, intent).setup().get()
        until { texts(page.findViewById<View>(R.id.bm_recycler_view)).isNotEmpty() }
        val shown = texts(page.findViewById<View>(R.id.bm_recycler_view))
        assertTrue(shown.containsAll(listOf("Canal cities", "Amsterdam", "Canal house stay in Amsterdam")))
    }
}
