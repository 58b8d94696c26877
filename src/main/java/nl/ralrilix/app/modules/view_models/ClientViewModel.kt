/*
 * Asks ClientRepository to create a client and relays the repository callback's response to
 * observers through one LiveData held by the view model.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.client.settings.ClientPostResponse
import nl.ralrilix.app.modules.repositories.ClientRepository

class ClientViewModel : ViewModel() {

    /**
     * Shared across calls, so each createClient call returns the same instance and observers see
     * every later response.
     */
    private var clientPostResponse: MutableLiveData<ClientPostResponse> = MutableLiveData()


    fun createClient(): LiveData<ClientPostResponse> {
        val repositoryCallback = object : RepositoryCallback<ClientPostResponse>{
            override fun onResponse(data: ClientPostResponse) {
                super.onResponse(data)
                clientPostResponse.value = data
            }
        }

        // request repository to create the client
        ClientRepository.createClient(repositoryCallback)

        return clientPostResponse
    }
}
