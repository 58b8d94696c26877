/*
 * Turns an arrangement response into a bottom sheet that lists its arrangements and shows it over
 * the deal details activity. The class is itself a function of the response, so it can be passed
 * wherever an (ArrangementResponse) -> Unit callback is expected. On each call it clears the
 * activity's loading state, fills a new sheet with the drawer title and subtitle, and shows the
 * sheet through the activity's fragment manager.
 */
package nl.ralrilix.app.views.deals.details

import nl.ralrilix.app.elements.SDBottomSheetFragment
import nl.ralrilix.app.models.arrangements.Arrangement
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.views.arrangements.ArrangementViewHolder
import nl.ralrilix.app.views.arrangements.ArrangementsAdapter

internal class ArrangementBottomSheetHandler(
    private val activity: DealDetailsActivity
) : (ArrangementResponse) -> Unit {

    override fun invoke(response: ArrangementResponse) {
        activity.hideLoading()
        val bottomSheetFragment = SDBottomSheetFragment<ArrangementViewHolder, Arrangement>()
        bottomSheetFragment.title = response.arrangementCollection.attributes.drawerTitle
        bottomSheetFragment.subtitle = response.arrangementCollection.attributes.drawerSubtitle
        bottomSheetFragment.showCloseButton()
        bottomSheetFragment.shouldAlwaysShowDivider = false
        bottomSheetFragment.scrollOffsetFromTop = 8
        bottomSheetFragment.setNestedScrolling(true)
        bottomSheetFragment.setAdapter(
            ArrangementsAdapter(
                response.arrangementCollection.attributes.arrangementCollectionData.arrangements
            ) { arrangement ->
                activity.handleArrangementSelected(arrangement, DealDetailsActivity.ArrangementAction.GO_TO_CART)
            },
            response.arrangementCollection.attributes.arrangementCollectionData.arrangements
        )

        bottomSheetFragment.show(activity.supportFragmentManager, "Tag")
    }
}
