/*
 * Resets the GPS-permission flag and clears the cached deal list, then broadcasts UPDATE_DATA so
 * listeners reload.
 */
package nl.ralrilix.app.modules.data

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.modules.repositories.DealRepository
import nl.ralrilix.app.views.navigator.search.SearchFragment

object DataStateChangeListener : Base() {
    fun updateData() {
        SearchFragment.gpsPermissionRequested = false
        DealRepository.clearCurrentList()
        broadcast("UPDATE_DATA")
    }
}
