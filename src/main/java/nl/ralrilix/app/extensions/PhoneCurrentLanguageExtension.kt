/*
 * True only when the phone's language region is exactly "BE".
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.modules.handlers.locale_handler.models.PhoneCurrentLanguage

fun PhoneCurrentLanguage.isRegionBE(): Boolean {
    return languageRegion == "BE"
}
