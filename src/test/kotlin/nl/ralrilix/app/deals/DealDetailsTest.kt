/*
 * Checks how the deal details screen shows a deal, under Robolectric against the local backend.
 * setUp prepares a returning user, the phone layout and the translations; each test then opens a
 * listed deal through DealFlow and compares the screen's views with the deal's own attributes. The
 * tests cover the deal's data and reviews paging, recreation after a configuration change, the tab
 * strips of a deal without reviews, and a deal whose arrangements fail, which is opened through
 * launchDealDetailView with a changed id.
 */
package nl.ralrilix.app.deals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import nl.ralrilix.app.Host
import nl.ralrilix.app.R
import nl.ralrilix.app.extensions.retrieveAddress
import nl.ralrilix.app.views.deals.details.DealDetailsActivity
import nl.ralrilix.app.views.map.MapViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealDetailsTest {
    @Before fun setUp() {
        Host.returningUser()
        DealFlow.phone()
        DealFlow.loadTranslations()
    }

    /**
     * Reads the text of a TextView on this screen by id.
     */
    private fun DealDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // J1: a deal opened from the list shows its data, and its reviews page by links.next
    @Test
    fun viewDeal() {
        val deal = DealFlow.listedDeal("101")
        val activity = DealFlow.open(deal).get()
        val attributes = deal.attributes
        assertEquals(attributes.name, activity.text(R.id.deal_title))
        assertEquals(attributes.companyName, activity.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tv_toolbar_title_middle).text.toString())
        assertEquals(attributes.badges[0].label, activity.text(R.id.tv_tag_label))
        assertEquals(attributes.reviewSummary.reviewRating.valueLabel, activity.text(R.id.tv_rating))
        assertEquals(attributes.location.retrieveAddress(), activity.text(R.id.tv_location))
        // The last photo tile shows the images left after the two shown, so 7 images give "+5".
        assertEquals("+${attributes.images.size - 2}", activity.findViewById<View>(R.id.last_photo_layout).findViewById<TextView>(R.id.photo_count_text_view).text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map_container) is MapViewFragment)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // A deal with reviews has six tabs, and the sixth, at index 5, is titled by the
        // description.
        assertEquals(6, tabs.tabCount)
        assertEquals(attributes.description.title, tabs.getTabAt(5)!!.customView!!.findViewById<TextView>(R.id.tab_title).text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.arrangements_rv).adapter!!.itemCount)

        val reviews = activity.findViewById<RecyclerView>(R.id.deal_review_list)
        // The first page of reviews holds two; load more must add the third and hide its button.
        Host.waitUntil { reviews.adapter!!.itemCount == 2 }
        val more = activity.findViewById<View>(R.id.load_more_button)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        Host.waitUntil { more.visibility == View.GONE }
        assertEquals(3, reviews.adapter!!.itemCount)
    }

    // J1 across a configuration change: the recreated screen still shows the deal
    @Test
    fun keepsTheDealWhenRecreated() {
        val deal = DealFlow.listedDeal("101")
        val controller = DealFlow.open(deal)
        controller.recreate()
        assertFalse(controller.get().isFinishing)
        assertEquals(deal.attributes.name, controller.get().text(R.id.deal_title))
    }

    // J1 rules: a deal without reviews has no review tab, and a tab picked in the floating strip is picked in the other
    @Test
    fun tabsWithoutReviews() {
        // Searching this city puts deal 202 in the list.
        DealFlow.searchCity("utrecht")
        val deal = DealFlow.listedDeal("202")
        val activity = DealFlow.open(deal).get()
        assertFalse(deal.attributes.hasReview)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.review_header_view).visibility)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val floating = activity.findViewById<View>(R.id.floating_tab_layout).findViewById<TabLayout>(R.id.tab_layout)
        // Five tabs here against six for a deal with reviews.
        assertEquals(5, tabs.tabCount)

        // Selecting tab 2 in the floating strip must select the same position in the main strip.
        floating.getTabAt(2)!!.select()
        Host.waitUntil { true }
        assertEquals(2, tabs.selectedTabPosition)
    }

    // J1 rules: a deal whose arrangements fail still opens, with no arrangement preselected
    @Test
    fun arrangementsFailed() {
        val gson = com.google.gson.Gson()
        // Deal 102 is copied through Gson with its attributes' _id set to 999, and the test relies
        // on the backend failing arrangements for that id.
        val listed = gson.toJsonTree(DealFlow.listedDeal("102")).asJsonObject
        listed.getAsJsonObject("attributes").addProperty("_id", "999")
        val deal = gson.fromJson(listed, nl.ralrilix.app.models.deal.dealModel.DealData::class.java)
        val store = androidx.lifecycle.ViewModelStore()
        var opened = false
        // The launch uses an anonymous FunctionList and a ViewModelStoreOwner over a fresh store;
        // the callback only marks that the launch ran.
        object : nl.ralrilix.app.base.FunctionList {}.launchDealDetailView(deal, androidx.lifecycle.ViewModelStoreOwner { store }) { opened = true }
        Host.waitUntil { opened }
        // The screen is built from the intent that launch started.
        val activity = org.robolectric.Robolectric.buildActivity(DealDetailsActivity::class.java, DealFlow.startedIntent()).setup().get()
        assertEquals(deal.attributes.name, activity.text(R.id.deal_title))
        // With its arrangements failed, the screen must still open, with no arrangement selected.
        assertNull(activity.selectedArrangement)
    }
}
