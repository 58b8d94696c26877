/*
 * A BaseResource that holds two string fields, test and value.
 */
package nl.ralrilix.app.modules.api_call.modules.main.resources

import nl.ralrilix.app.base.resources.BaseResource

data class TestResources(
        val test: String,
        val value: String
) : BaseResource()
