/*
 * Loads map markers page by page from the API and publishes each page through one shared LiveData.
 * getMarkers starts a load in a GlobalScope coroutine. loadMarker sends the request and hands the
 * parsed page, or an empty response carrying the error, to a callback on the main thread. That
 * callback stores good pages in markersList. While the links hold a last value and a next URL, it
 * saves that URL in the shared pageURL and calls getMarkers again. Failure or the end of paging
 * resets pageURL to the first page.
 */
package nl.ralrilix.app.modules.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.map.MarkerData
import nl.ralrilix.app.models.map.MarkerRepositoryResponse
import nl.ralrilix.app.models.map.MarkerResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object MapRepository : Base() {
    private const val INITIAL_PAGE_URL = "/markers?page=1"
    private val markerDataLiveData = MutableLiveData<MarkerRepositoryResponse>()
    private val markersList = arrayListOf<MarkerData>()
    private var pageURL = INITIAL_PAGE_URL
    private var dataRetrievalJob: Job? = null

    /**
     * A load starts only when no job exists or the previous job is no longer active. Otherwise
     * this returns the LiveData that the running load updates.
     */
    fun getMarkers(): LiveData<MarkerRepositoryResponse> {
        dataRetrievalJob?.run {
            if (!isActive) {
                loadMarkers()
            }
        } ?: loadMarkers()
        return markerDataLiveData
    }


    private fun loadMarkers() {
        dataRetrievalJob = GlobalScope.launch {
            // loadMarker invokes this callback on Dispatchers.Main, which the direct LiveData
            // value assignments below need. Every delivered response is first published with flag
            // false, before paging is decided.
            loadMarker(pageURL) { markersResponse: MarkerResponse ->
                markerDataLiveData.value = MarkerRepositoryResponse(false, markersResponse.data)

                if (!markersResponse.requestFailed) {
                    markersList.addAll(markersResponse.data)


                    // Keep requesting the next page until the last one has been loaded
                    markersResponse.links?.run {
                        // Paging continues only when last is non-empty and next is non-null. For
                        // example, links with last set but next null end the run and reset to page
                        // one.
                        if (last.isNullOrEmpty()) {
                            resetPageURL()
                        } else {
                            next?.run {
                                pageURL = this
                                GlobalScope.launch {
                                    getMarkers()
                                }
                            } ?: let { resetPageURL() }
                        }
                    } ?: let { resetPageURL() }

                } else {
                    resetPageURL()
                }
            }
        }
    }

    internal fun resetPageURL() {
        // Publishes an empty list flagged true, then points the next load back at page one. It
        // sets value directly, so it must run on the main thread.
        markerDataLiveData.value = MarkerRepositoryResponse(true, arrayListOf())
        pageURL = INITIAL_PAGE_URL
    }

    internal suspend fun loadMarker(url: String, callback: (MarkerResponse) -> Unit) {
        withContext(Dispatchers.IO) {
            apiCall.getMapMarkers(url, object : ApiCallback<MarkerResponse> {
                // A request that got no answer reaches the callback as a request error.
                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                    // The throwable becomes a text request error and goes through onRequestFailed,
                    // so the callback still receives a response.
                    onRequestFailed(ErrorResponse().apply { requestError = error.toString() })
                }

                override fun onFailure(error: String) {
                    super.onFailure(error)
                }

                override fun onResponse(response: Response<MarkerResponse>) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // A null body never reaches the callback, so neither the LiveData nor
                            // pageURL changes for that request.
                            response.body()?.let(callback)
                        }
                    }

                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // Hand back an empty response that carries the error
                            val responseClass = MarkerResponse::class
                            // createInstance needs a constructor whose parameters are all
                            // optional. The new instance carries only the error, with no marker
                            // data.
                            val resource = MarkerResponse::class.createInstance() as BaseResource
                            resource.errorResponse = error
                            callback(
                                if (responseClass.isSubclassOf(BaseResource::class) ||
                                    responseClass.isSubclassOf(BaseModelResource::class)
                                ) {
                                    resource as MarkerResponse
                                } else {
                                    MarkerResponse::class.createInstance()
                                }
                            )
                        }
                    }
                }
            })
        }

    }
}
