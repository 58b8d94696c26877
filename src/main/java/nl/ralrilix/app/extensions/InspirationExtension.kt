/*
 * Flattens optional inspiration data into one discover entry per deal group, keeping the group
 * title and each deal's unwrapped data; null data or groups give an empty list.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.inspiration.InspirationData
import nl.ralrilix.app.view_modules.navigator.discover.adapter.models.DiscoverDeal

fun InspirationData?.toDiscoverDealList(): ArrayList<DiscoverDeal> {
    return ArrayList<DiscoverDeal>().apply {
        this@toDiscoverDealList?.attributes?.deal_groups?.forEach {
            val deals = ArrayList<DealData>()
            it.deals.forEach { deal -> deals.add(deal.data) }
            add(DiscoverDeal(it.title, deals))
        }
    }
}
