package nl.ralrilix.app.extensions

import nl.ralrilix.app.modules.handlers.locale_handler.models.LocaleProperties

/// Normalizes the locale key through verifyLanguageKey so the returned data
/// always uses a currently supported key
fun LocaleProperties.verifyLocaleData(): LocaleProperties {
    // A null key stays null. Mutates the receiver and returns it.
    this.key = key?.let { it.verifyLanguageKey() }

    return this
}
