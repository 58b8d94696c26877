/*
 * Wraps a callback-based client-settings coordinate lookup, inherited from FunctionList, in
 * LiveData for observers.
 */
package nl.ralrilix.app.modules.view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import nl.ralrilix.app.base.FunctionList

class ClientSettingViewModel : ViewModel(), FunctionList {


    fun getCoordinates(): LiveData<LatLng> {
        val liveData = MutableLiveData<LatLng>()
        getClientSettingsLocationCoordinate {
            // Null results are ignored, leaving the LiveData without a value.
            it?.let {liveData.value = it}
        }
        return liveData
    }

}
