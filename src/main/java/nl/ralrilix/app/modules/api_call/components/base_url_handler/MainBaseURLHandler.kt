package nl.ralrilix.app.modules.api_call.components.base_url_handler

import nl.ralrilix.app.base.base_class.Base

object MainBaseURLHandler: Base() {

     fun getBaseURL(): String {
         val customEnvironment = pref.getString("customEnvironment")
         return if (customEnvironment == "") "https://api.backend.example"
                else "https://$customEnvironment-api.test.backend.example"
    }

}
