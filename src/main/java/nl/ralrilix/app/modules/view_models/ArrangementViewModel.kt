/*
 * Passes a deal's arrangement query to ArrangementRepository and hands the response straight to
 * the caller's lambda rather than through LiveData. The view model holds no state, so each call
 * stands alone.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.ViewModel
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.modules.repositories.ArrangementRepository

class ArrangementViewModel() : ViewModel() {

    /**
     * The nullable rooms, persons, from and till filters are forwarded unchanged.
     */
    fun getDealArrangements(
        dealId: String,
        rooms: Int?,
        persons: Int?,
        from: String?,
        till: String?,
        callback: (ArrangementResponse) -> Unit
    ) {
        ArrangementRepository.getDealArrangements(
            dealId,
            rooms,
            persons,
            from,
            till,
            object : RepositoryCallback<ArrangementResponse> {
                override fun onResponse(data: ArrangementResponse) {
                    callback(data)
                }
            })
    }
}
