/*
 * Connects the contact screen to the repositories: menu groups are exposed as LiveData, and a
 * separate property only triggers a locale fetch.
 */
package nl.ralrilix.app.views.navigator.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.menugroup.MenuGroupResource
import nl.ralrilix.app.modules.repositories.LocaleRepository

class ContactViewModel : ViewModel() {

    /**
     * Each read starts a new request and returns a new LiveData. Observers of an earlier instance
     * never receive later results.
     */
    val menuItems: LiveData<MenuGroupResource> get() {
        val liveData = MutableLiveData<MenuGroupResource>()

        ContactRepository.getMenuItems(object : RepositoryCallback<MenuGroupResource> {
            override fun onResponse(data: MenuGroupResource) {
                super.onResponse(data)
                liveData.value = data
            }
        })

        return liveData
    }

    /**
     * Reading this property fires the locale request and discards its result.
     */
    val locales: Unit get() {
        LocaleRepository.getLocales { }
    }
}
