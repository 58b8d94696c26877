/*
 * Collects string keys as compile-time constants in a companion object, so callers use them as
 * PrefKeys.NAME without creating an instance.
 */
package nl.ralrilix.app.modules.application_preference.constants

class PrefKeys {
    companion object{
        const val FIRST_LAUNCH = "firstLaunch"
        const val LOCALE = "locale"
        const val SELECTED_CITY = "selectedCity"
        const val SENT_TOKEN_TO_SERVER = "sentTokenToServer"
        const val DEVICE_TOKEN = "deviceToken"
        /**
         * Values follow no single style: this one starts with a capital while most are camelCase,
         * so callers should use the constant instead of retyping the text.
         */
        const val LAST_TOKEN_UPDATE = "LastTokenUpdate"
        const val DEVICE_REFERENCE = "deviceRef"
        const val JWT_TOKEN = "jwt"
        const val DEVICE = "device"
        const val DEBUG = "debug"
        const val CUSTOM_ENVIRONMENT = "customEnvironment"
        const val X_LATEST_VERSION = "X-Latest-Version"
        const val X_MIN_REQUIRED_VERSION = "X-Minimum-Required-Version"
        const val LOCALE_LIST = "localeList"
        const val FORCE_UPDATE_LANGUAGE = "forceUpdateLanguage"
    }
}
