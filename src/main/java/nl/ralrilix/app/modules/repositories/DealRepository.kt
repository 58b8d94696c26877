package nl.ralrilix.app.modules.repositories

import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.deal.deals.DealsResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback

import retrofit2.Response

/**
 * A repository which centralizes all the data access points. With this, component classes can be
 * excluded and only logical data will be sent.
 */
object DealRepository : Base() {
    /**
     * The time at which the deal list was last updated, or 0 when there is no cached list.
     */
    private var latestListUpdateTimeStamp: Long = 0

    /**
     * A class variable that will hold all the latest deals in the course of the app life-cycle.
     */
    private val dealList = ArrayList<DealData>()

    /**
     * A mechanism to clear all one's self.
     */
    fun clearCurrentList() {
        // Zeroing the timestamp makes the next getDeals call go to the network, even if the list
        // was set a moment ago.
        dealList.clear()
        latestListUpdateTimeStamp = 0
    }

    /**
     * A use-case scenario which will validate whether to use deals from this singleton or not.
     */
    fun getDeals(urlPath:String, callback: RepositoryCallback<DealsResponse>) {
        // Cached deals are served only while the timestamp is set and under ten minutes old.
        // Otherwise the cache is emptied before the request, and this method never stores what it
        // fetches, so the cache stays empty until setLatestDealList runs.
        when(isBeyondTimeInterval()){
            true -> {
                resetLatestDealList()
                apiCall.getDeals(urlPath, object: ApiCallback<DealsResponse> {
                    override fun onRequestFailed(error: ErrorResponse) {
                        super.onRequestFailed(error)
                        val dealsResponse = DealsResponse()
                        dealsResponse.errorResponse = error
                        callback.onResponse(dealsResponse)
                    }

                    override fun onResponse(response: Response<DealsResponse>) {
                        val data = response.body()
                        if (data != null) {
                            callback.onResponse(data)
                        }

                        // The body and the error body are checked independently; when both are
                        // null, neither callback runs.
                        val errorData = response.errorBody()
                        if (errorData != null) {
                            callback.onFailure(errorData.string())
                        }
                    }
                })
            } else -> callback.onResponse(DealsResponse(_dealList = dealList))
        }
    }

    /**
     * Set the last deal list.
     */
    fun setLatestDealList(list : ArrayList<DealData>) {
        // The elements are copied into the owned list, so later changes to the passed list do not
        // reach the cache.
        dealList.clear()
        dealList.addAll(list)
        latestListUpdateTimeStamp = System.currentTimeMillis()
    }

    /**
     * Whether there is no cached list or the cached list is at least ten minutes old.
     */
    private fun isBeyondTimeInterval():Boolean {
        latestListUpdateTimeStamp.let {
            // Age is counted in whole minutes by integer division: 599,999 ms gives 9 and keeps
            // the cache, while 600,000 ms gives 10 and expires it. A clock set backwards gives a
            // negative age and keeps the cache.
            return when (it == 0L || ((System.currentTimeMillis() - it)/60000) >= 10) {
                true -> true
                else -> false
            }
        }
    }

    /**
     * Reset the local list.
     */
    private fun resetLatestDealList() {
        dealList.clear()
        latestListUpdateTimeStamp = 0
    }

    /**
     * Get map deals.
     */
    fun getMapDeals(urlPath:String, geoPoint: String?, callback: RepositoryCallback<DealsResponse>) {
        // Map deals are never cached, so every call goes to the network; an absent body produces
        // no callback.
        apiCall.getMapDeals(urlPath, geoPoint, object: ApiCallback<DealsResponse> {
            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
                // Build an empty response that carries the error
                val type = DealsResponse::class
                // createInstance needs DealsResponse to have a constructor callable without
                // arguments, and the cast needs it to extend BaseResource. The caller receives the
                // failure as a response with errorResponse set.
                val resource = DealsResponse::class.createInstance() as BaseResource
                resource.errorResponse = error
                callback.onResponse(
                    if (type.isSubclassOf(BaseResource::class) || type.isSubclassOf(BaseModelResource::class)) {
                        resource as DealsResponse
                    } else {
                        DealsResponse::class.createInstance()
                    }
                )
            }

            override fun onResponse(response: Response<DealsResponse>) {
                val data = response.body()
                if (data != null) {
                    callback.onResponse(data)
                }
            }
        })
    }
}
