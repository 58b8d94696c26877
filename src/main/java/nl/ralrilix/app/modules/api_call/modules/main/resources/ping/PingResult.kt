package nl.ralrilix.app.modules.api_call.modules.main.resources.ping

import com.google.gson.annotations.SerializedName

/**
 * This class contains data to be handled for Ping Resource.
 */

data class PingResult(
    @SerializedName("response") private val _response: Boolean? = false
)
