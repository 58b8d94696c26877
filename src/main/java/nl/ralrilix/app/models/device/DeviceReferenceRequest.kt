/*
 * Holds a private token string, empty by default, with no public accessor.
 */
package nl.ralrilix.app.models.device

import nl.ralrilix.app.base.base_class.Base

data class DeviceReferenceRequest(
    private val token: String? = ""
) : Base()
