/*
 * Wraps a language key that is normalized when the object is built, and can carry an
 * UpdateTranslationsHandler callback.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models

import nl.ralrilix.app.extensions.toNullSafe
import nl.ralrilix.app.extensions.verifyLanguageKey
import nl.ralrilix.app.modules.handlers.locale_handler.interfaces.UpdateTranslationsHandler

data class LocaleProperties(var key: String? = "") {

    var handler: UpdateTranslationsHandler<Void>? = null

    /**
     * Delegates to the primary constructor first, so the key is normalized before the handler is
     * set.
     */
    constructor(key: String? = "", translationHandler: UpdateTranslationsHandler<Void>? = null) : this(key) {
        handler = translationHandler
    }

    init {
        setLanguageKey(key)
    }

    private fun setLanguageKey(rawKey: String?) {
        // This runs only during construction; assigning key directly later skips normalization.
        key = rawKey.toNullSafe().verifyLanguageKey()
    }

}
