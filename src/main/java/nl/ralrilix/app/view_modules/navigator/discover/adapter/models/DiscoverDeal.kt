/*
 * Holds a titled group of deals; the list defaults to empty but may be null.
 */
package nl.ralrilix.app.view_modules.navigator.discover.adapter.models

import java.util.ArrayList

import nl.ralrilix.app.models.deal.dealModel.DealData

data class DiscoverDeal(
        val title: String = "",
        val list: ArrayList<DealData>? = arrayListOf()
)
