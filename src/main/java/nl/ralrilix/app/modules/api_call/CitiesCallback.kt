/*
 * Relays the city-group request outcome to an ApiCallback. When the shared handler reports a reply
 * as not valid, it also logs a possible-bug report. Failures are forwarded without extra logging.
 */
package nl.ralrilix.app.modules.api_call

import nl.ralrilix.app.extensions.handleRequestFailure
import nl.ralrilix.app.extensions.handleResponseWithError
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.enums.MightBeABugType
import nl.ralrilix.app.modules.api_call.modules.main.MainModule
import nl.ralrilix.app.modules.api_call.modules.main.resources.cities.CityGroupResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CitiesCallback(private val callback: ApiCallback<CityGroupResource>): Callback<CityGroupResource> {

    override fun onResponse(call: Call<CityGroupResource>, response: Response<CityGroupResource>) {
        // The lambda receives a validity flag from handleResponseWithError, and its second
        // argument is ignored.
        response.handleResponseWithError(callback) { isValid, _ ->
            if (!isValid) {
                // The report is typed EMPTY_RESPONSE and linked to MainModule.endpoint plus
                // "v1/city-groups/", so the logged entry names the request that produced it.
                ApiCall.logMightBeABug(
                    MightBeABug().setType(MightBeABugType.EMPTY_RESPONSE).setLink(MainModule.endpoint + "v1/city-groups/")
                )
            }
        }
    }

    override fun onFailure(call: Call<CityGroupResource>, t: Throwable) {
        t.handleRequestFailure(callback)
    }

}
