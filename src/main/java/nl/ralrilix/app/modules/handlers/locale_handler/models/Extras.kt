/*
 * Pairs a translated text with a map of extra string key-value entries.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models

import java.util.HashMap

data class Extras(
        val translatedText: String,
        val extras: HashMap<String, String>
)
