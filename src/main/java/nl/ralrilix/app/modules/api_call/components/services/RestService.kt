/*
 * Hands requests to the two API modules. The getters return Retrofit endpoint proxies built from
 * an optional map of extra headers, and image loading is passed to MainModule unchanged. No state
 * is kept here.
 */
package nl.ralrilix.app.modules.api_call.components.services

import java.util.HashMap

import nl.ralrilix.app.base.base_class.Base
import nl.ralrilix.app.modules.api_call.modules.diagnostic.DiagnosticModule
import nl.ralrilix.app.modules.api_call.modules.diagnostic.endpoint.DiagnosticEndpoint
import nl.ralrilix.app.modules.api_call.modules.main.MainEndpoint
import nl.ralrilix.app.modules.api_call.modules.main.MainModule
import nl.ralrilix.app.modules.api_call.modules.main.models.ImageLoadingProperty

object RestService: Base() {

    /**
     * MainModule caches the first endpoint it builds, so headers passed here after that first
     * build are not applied.
     */
    fun getMainModule(additionalHeaderValues: HashMap<String, String>?): MainEndpoint {
        return MainModule.createClient(additionalHeaderValues)
    }

    fun getDiagnosticModule(additionalHeaderValues: HashMap<String, String>?): DiagnosticEndpoint {
        return DiagnosticModule.createClient(additionalHeaderValues)
    }

    fun loadImageUsingMainModule(property: ImageLoadingProperty) {
        MainModule.loadImage(property)
    }
}
