/*
 * Exposes the about-app info as LiveData: each read asks AboutAppRepository for it, and observers
 * get a value once the callback's onResponse sets it.
 */
package nl.ralrilix.app.views.app.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.about.app.AboutAppInfoResource

class AboutAppViewModel : ViewModel() {
    /**
     * This is a custom getter, so every access builds a new MutableLiveData and starts a new
     * request. Observe the returned object rather than reading the property again.
     */
    val aboutAppInfo: LiveData<AboutAppInfoResource> get() {
        val liveData = MutableLiveData<AboutAppInfoResource>()

        AboutAppRepository.getAboutAppInfo(object : RepositoryCallback<AboutAppInfoResource> {
            override fun onResponse(data: AboutAppInfoResource) {
                super.onResponse(data)
                liveData.value = data
            }
        })


        return liveData
    }
}
