/*
 * Picks the backend base address: a backend.url system property wins; otherwise an empty stored
 * custom environment selects the production host, and any other name is prefixed to the test host.
 */
package nl.ralrilix.app.modules.api_call.components.base_url_handler

import nl.ralrilix.app.base.base_class.Base

object MainBaseURLHandler: Base() {

     fun getBaseURL(): String {
         System.getProperty("backend.url")?.let { return it } // a run on this machine points at stubs/backend
         val customEnvironment = pref.getString("customEnvironment")
         return if (customEnvironment == "") "https://api.backend.example"
                else "https://$customEnvironment-api.test.backend.example"
    }

}
