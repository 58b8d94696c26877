/*
 * Kinds of diagnostic report; @SerializedName gives each constant's JSON value, so ISE is sent as
 * illegal-state-exception.
 */
package nl.ralrilix.app.modules.api_call.modules.diagnostic.models.enums

import com.google.gson.annotations.SerializedName

enum class MightBeABugType {
    @SerializedName("empty-response")
    EMPTY_RESPONSE,
    @SerializedName("deeplink")
    DEEPLINK,
    @SerializedName("illegal-state-exception")
    ISE,
    @SerializedName("exception")
    EXCEPTION
}
