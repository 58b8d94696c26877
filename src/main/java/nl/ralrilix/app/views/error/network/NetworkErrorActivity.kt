/*
 * Shows one of several network error pages in a pager that cannot be swiped, and picks the
 * starting page from the SCREEN_TYPE extra. The companion flag ACTIVITY_LAUNCH is set in onCreate
 * and cleared in onDestroy. NetworkErrorViewLauncher reads this flag so it does not start another
 * instance while one is alive.
 */
package nl.ralrilix.app.views.error.network

import android.os.Bundle

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.utils.NonSwipeableViewPager
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.NO_NETWORK
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.OEPSIE
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.SERVER_UNREACHABLE

class NetworkErrorActivity : BaseActivity(R.layout.activity_network_error) {

    private lateinit var networkErrorViewPagerAdapter: NetworkErrorViewPagerAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selectedOption = intent.getIntExtra(SCREEN_TYPE, 0)
        networkErrorViewPagerAdapter = NetworkErrorViewPagerAdapter(supportFragmentManager)
        val customViewPager = findViewById<NonSwipeableViewPager>(R.id.custom_view_pager)
        customViewPager.adapter = networkErrorViewPagerAdapter
        // A missing extra reads as 0, which is OEPSIE. Any unknown value, such as 7, falls back to
        // NO_NETWORK through getIndex.
        customViewPager.currentItem = getIndex(selectedOption)
        ACTIVITY_LAUNCH = true
    }

    override fun onDestroy() {
        super.onDestroy()
        ACTIVITY_LAUNCH = false
    }

    /**
     * The option constants are used directly as pager positions.
     */
    private fun getIndex(selectedOption: Int): Int = when (selectedOption){
        OEPSIE, NO_NETWORK, SERVER_UNREACHABLE -> selectedOption
        else -> NO_NETWORK
    }

    companion object {
        const val SCREEN_TYPE = "SCREEN_TYPE"
        var ACTIVITY_LAUNCH = false
    }
}
