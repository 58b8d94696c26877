/*
 * Builds the deal details tab row: it assembles the title list, swaps placeholder keys for real
 * titles, creates one custom tab view per title and wires selection events. Selection handling
 * reads and writes static flags on DealDetailsActivity, so the scroll code that sets
 * tabSelectionFromScrolling and these listeners must agree on their meaning.
 */
package nl.ralrilix.app.views.general.tabs

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.modules.font.handler.FontHandler
import nl.ralrilix.app.views.deals.details.DealDetailsActivity

object TabViewCreator : FunctionList {

    /**
     * Placeholder entries found by indexOf, which returns the first equal entry, so a translated
     * title equal to a key would be replaced instead.
     */
    private const val arrangementKey = "arrangement"
    private const val infoKey = "info"

    /**
     * List order is tab order; position 0 gets the bold font and the reselect handling.
     */
    private fun getDealDetailsTabBarTitles(): ArrayList<String> {
        return arrayListOf(
                arrangementKey,
                getTranslation("9983.WhyNot_DealDetailsTabAvailability"),
                getTranslation("9433.WhyNot_DealDetailsTabLocation"),
                getTranslation("9434.WhyNot_DealDetailsTabImage"),
                getTranslation("9435.WhyNot_DealDetailsTabReviews"),
                infoKey)
    }

    /**
     * Does nothing when the placeholder is absent.
     */
    private fun updateInfoTab(tabs: ArrayList<String>, hotelInfo: String) {
        val index = tabs.indexOf(infoKey)
        if (index != -1) {
            tabs[index] = hotelInfo
        }
    }

    private fun updateArrangementTab(tabs: ArrayList<String>, hasMultipleArrangements: Boolean) {
        val index = tabs.indexOf(arrangementKey)
        if (index != -1) {
            // Plural title when several arrangements exist, otherwise the single form.
            tabs[index] = when (hasMultipleArrangements) {
                true -> getTranslation("11022.WhyNot_DealDetailsTabArrangementPlural")
                false -> getTranslation("11035.WhyNot_DealDetailsTabArrangementSingle")
            }
        }

    }

    fun createDealDetailsTabViews(tabLayout: TabLayout?, includeReview: Boolean, hotelInfoTitle: String, hasMultipleArrangements: Boolean, listener: Any?) {
        // Clearing first lets repeated calls rebuild the row, and keeps index i in the loop equal
        // to the tab just added.
        tabLayout?.removeAllTabs()

        // get titles
        val tabBarTitles = getDealDetailsTabBarTitles()

        // remove review tab if there aren't any review available
        if (!includeReview) {
            // Removes the first entry equal to this translation, so five tabs remain: arrangement,
            // availability, location, image, hotel info.
            tabBarTitles.remove(getTranslation("9435.WhyNot_DealDetailsTabReviews"))
        }

        updateInfoTab(tabBarTitles, hotelInfoTitle)

        updateArrangementTab(tabBarTitles, hasMultipleArrangements)

        // add tab views
        for (i in 0 until tabBarTitles.size) {
            // add tab
            tabLayout?.addTab(tabLayout.newTab())

            // obtain tab view and set custom view
            val tab = tabLayout?.getTabAt(i)
            tab?.setCustomView(R.layout.item_deal_details_tab)

            // obtain tab title view
            val titleView = tab?.customView?.findViewById<TextView>(R.id.tab_title)

            // set title
            titleView?.text = tabBarTitles[i]

            // set font
            titleView?.typeface = if (i == 0) {
                // Only the first tab, the arrangement tab, is bold.
                FontHandler.PROXIMA_SOFT_BOLD
            } else {
                FontHandler.PROXIMA_SOFT_MEDIUM
            }
        }

        // attach listener
        if (listener != null) {
            // A TabLayout listener is attached as is; a callback is wrapped so it only gets
            // positions; any other type is ignored.
            if (listener is TabLayout.OnTabSelectedListener) {
                tabLayout?.addOnTabSelectedListener(listener)
            } else if (listener is OnTabSelectedCallback) {
                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {

                        // Selections not caused by scrolling are marked as coming from the user;
                        // this flag is never reset here.
                        if (!DealDetailsActivity.tabSelectionFromScrolling) {
                            DealDetailsActivity.tabSelectionFromUser = true
                        }

                        if (tab != null) {
                            listener.onTabSelected(tab.position)
                        }

                        // abort did reselect tab process
                        if (DealDetailsActivity.didReselectTab) {
                            // A normal selection ends a pending reselect, so tab 0 can be
                            // reselected again.
                            DealDetailsActivity.didReselectTab = false
                        }


                    }

                    // Only a reselect of tab 0 is forwarded, once, until the next selection clears
                    // didReselectTab.
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                        // handle reselecting arrangement tabs
                        if (!DealDetailsActivity.didReselectTab) {
                            if (tab != null) {
                                if (tab.position == 0) {

                                    if (!DealDetailsActivity.tabSelectionFromScrolling) {
                                        DealDetailsActivity.tabSelectionFromUser = true
                                    }

                                    // handling reselect event
                                    if (DealDetailsActivity.tabSelectionFromUser) {
                                        DealDetailsActivity.didReselectTab = true
                                        listener.onTabSelected(tab.position)
                                    }
                                }
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }
                })
            }
        }
    }
}
