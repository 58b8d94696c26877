/*
 * String keys for notification and location, exposed through a companion object.
 */
package nl.ralrilix.app.modules.selectLanguage.constants

class LanguageConstant {

    companion object {
        val NOTIFICATION = "notification"
        val LOCATION = "location"
    }
}
