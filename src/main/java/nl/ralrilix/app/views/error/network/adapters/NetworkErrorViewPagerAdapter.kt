/*
 * Supplies the error pages to the pager from networkErrorFragmentList, using the list position as
 * the page index.
 */
package nl.ralrilix.app.views.error.network.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import nl.ralrilix.app.views.error.network.fragments.list.networkErrorFragmentList

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, so only that
 * page's pollApi call runs.
 */
class NetworkErrorViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        const val OEPSIE = 0
        const val NO_NETWORK = 1
        const val SERVER_UNREACHABLE = 2
    }

    override fun getItem(position: Int): Fragment = networkErrorFragmentList[position]

    override fun getCount(): Int = networkErrorFragmentList.size

}
