/*
 * Request body that Gson writes as {"message": ..., "type": ...}. Both fields are required
 * non-null strings.
 */
package nl.ralrilix.app.models.booking.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep

data class PostMessageRequest(
        @SerializedName("message")
        val message: String,


        @SerializedName("type")
        val type: String

)
