/*
 * Feeds pages of deals to the paging library. The first load asks the repository for the deals
 * path together with the geo point, and each later load follows the next link saved from the
 * previous response. Results reach the paging callbacks only when the response is not marked as
 * failed. loadBefore does nothing, so pages are only ever appended.
 */
package nl.ralrilix.app.views.navigator.search.adapter

import android.util.Log

import androidx.paging.PageKeyedDataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.modules.repositories.DealRepository

class DealsDataSource(private val scope: CoroutineScope, var geoPoint: String) : PageKeyedDataSource<Int, DealData>() {
    /**
     * Page key handed to the paging library; loadAfter sets it to the received key plus one, so
     * keys run 0, 1, 2 as pages arrive.
     */
    private var adapterCounter = 0
    /**
     * Next-page link from the last successful response; empty means no further page is requested.
     */
    private var nextUrl: String = ""

    companion object {
        const val URLPATH = "/deals"
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, DealData>
    ) {
        // ignored, since we only ever append to our initial load
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, DealData>) {
        scope.launch {
            try {
                DealRepository.getMapDeals(
                    URLPATH,
                    geoPoint,
                    object : RepositoryCallback<DealsResponse> {
                        override fun onResponse(data: DealsResponse) {
                            if (!data.requestFailed) {
                                nextUrl = data.links?.next?.toString() ?: ""
                                // The first page starts at position 0, its size is given as the
                                // total count, and there is no previous key. The next key is the
                                // counter, which is still 0 here.
                                callback.onResult(data.dealList, 0, data.dealList.size,null, adapterCounter)
                            }
                        }
                    })
            } catch (e: Exception) {
                Log.e("DealsDataSource", "Failed to fetch data!")
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, DealData>) {
        // For example, the first loadAfter receives key 0, so the counter becomes 1 and is passed
        // on as the key for the following page.
        adapterCounter = params.key+1
        scope.launch {
            // With no saved link the callback is not invoked.
            if (nextUrl.isNotEmpty()) {
                DealRepository.getMapDeals(
                    nextUrl,
                    null,
                    object : RepositoryCallback<DealsResponse> {
                        override fun onResponse(data: DealsResponse) {
                            if (!data.requestFailed) {
                                nextUrl = data.links?.next?.toString() ?: ""
                                callback.onResult(data.dealList, adapterCounter)
                            }
                        }
                    }
                )
            }
        }
    }

}
