/*
 * Fetches system settings through SystemRepository and relays the possibly null result to
 * observers through one LiveData kept by the view model.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.models.system.SystemResponse
import nl.ralrilix.app.modules.repositories.SystemRepository

class SystemViewModel: ViewModel() {

    private var systemApiCallResponse: MutableLiveData<SystemResponse?> = MutableLiveData()

    fun retrieveSystemSettings(): LiveData<SystemResponse?>{
        // retrieve system response from API
        SystemRepository.retrieveSystemSettingsFromRemoteServer {
            // A null result is still posted to observers.
            systemApiCallResponse.value = it
        }
        return systemApiCallResponse
    }
}
