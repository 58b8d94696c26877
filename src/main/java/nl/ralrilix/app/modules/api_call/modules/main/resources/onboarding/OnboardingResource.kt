/*
 * Root of the parsed response: the data getter returns a Data, building an empty one when the
 * field is null.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class OnboardingResource(
    @SerializedName(value = "data")
    private val _data: Data? = Data()
) : BaseResource() {

    val data: Data get() = _data ?: Data()
}
