/*
 * Fetches a deal's arrangements through the apiCall inherited from Base and hands the result to a
 * RepositoryCallback. A non-null body passes straight through. A request error also arrives
 * through onResponse, wrapped in a freshly built ArrangementResponse whose errorResponse is set,
 * so callers must check that field rather than expect onFailure. Thrown errors reach only the base
 * handler.
 */
package nl.ralrilix.app.modules.repositories

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

object ArrangementRepository :
    Base() {

    //region [getDealArrangements]

    fun getDealArrangements(
        dealId: String,
        rooms: Int?,
        persons: Int?,
        from: String?,
        till: String?,
        callback: RepositoryCallback<ArrangementResponse>
    ) {

        // rooms, persons, from and till are nullable and are forwarded unchanged.
        apiCall.getDealArrangements(
            dealId,
            rooms,
            persons,
            from,
            till,
            object : ApiCallback<ArrangementResponse> {
                override fun onResponse(response: Response<ArrangementResponse>) {

                    response.body()?.let {
                        callback.onResponse(it)
                    }
                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)

                    // Build an empty response that carries the error
                    val responseClass = ArrangementResponse::class
                    // createInstance needs a constructor that can be called with no arguments. The
                    // cast relies on ArrangementResponse extending BaseResource. The errorResponse
                    // set next is what marks this object as a failure.
                    val resource = ArrangementResponse::class.createInstance() as BaseResource
                    resource.errorResponse = error
                    callback.onResponse(
                        if (responseClass.isSubclassOf(BaseResource::class) ||
                            responseClass.isSubclassOf(BaseModelResource::class)
                        ) {
                            resource as ArrangementResponse
                        } else {
                            ArrangementResponse::class.createInstance()
                        }
                    )
                }

                // The callback is not invoked here, so a caller waiting on it gets no answer after
                // a thrown error.
                override fun onFailed(error: Throwable) {
                    super.onFailed(error)
                }
            }
        )
    }
}
