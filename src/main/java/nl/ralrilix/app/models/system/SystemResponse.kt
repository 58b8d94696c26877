/*
 * Wraps the SystemData found under a system response's JSON "data" key.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource

data class SystemResponse(
    @SerializedName("data")
    private val _data: SystemData? = SystemData()
): BaseResource(){
    /**
     * A null value yields a new default SystemData.
     */
    val data: SystemData get() = _data ?: SystemData()
}
