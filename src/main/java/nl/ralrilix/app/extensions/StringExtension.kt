/*
 * String helpers for locale keys, prices, text cleanup, links and dates, plus checks that read app
 * preferences, request headers and the SIM state. Locale helpers turn underscores into hyphens and
 * fall back to LocaleConstant defaults or the region "NL" when input does not match.
 */
package nl.ralrilix.app.extensions

import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager
import java.util.Date
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.modules.api_call.components.headers.RequestHeader
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.date_formatter.DateFormatter
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler
import nl.ralrilix.app.modules.handlers.locale_handler.constants.LocaleConstant

fun String.toSpecifiedFormat(): String {
    return this.replace("_", "-")
}

/**
 * Example: "nl_NL" becomes "nl-NL" and is returned only when it equals a supportedLanguages key;
 * otherwise DEFAULT_LANGUAGE is returned.
 */
fun String.verifyLanguageKey(): String {
    var validLanguageKey = LocaleConstant.DEFAULT_LANGUAGE
    val apiLanguageFormat = this.toApiFormat(false)
    LocaleConstant.supportedLanguages.forEach { (localeKey, _) ->
        if (apiLanguageFormat == localeKey) validLanguageKey = localeKey
    }
    return validLanguageKey
}

fun String.appendRegion(region: String): String {
    return String.format("%s-%s", this, region)
}

fun String.replaceBreakLines(): String {
    return this.replace("<br>", "\n").replace("<br/>", "\n")
}

private fun String.toApiFormat(fromLocale: Boolean): String {
    return if (fromLocale) this.replace("_", "-")
    else this.replace("_", "-")
}

fun String?.isValidLocale(): Boolean {
    if (this.isNullOrBlank()) return false
    val localeString = this!!
    val splitedLocale = localeString.split("-").toTypedArray()
    // Exactly one hyphen passes. "nl-NL" splits into 2 parts, while "nl" and "nl-NL-x" fail.
    return !(splitedLocale.size != 2)
}

/**
 * Example: "be-FR" passes isValidLocale and its region "FR" goes through verifyRegion; null, blank
 * or hyphenless input gives "NL".
 */
fun String?.extractCountry(): String {
    val defaultCountry = "NL"
    if (this.isNullOrBlank()) return defaultCountry else if (!isValidLocale()
    ) return defaultCountry
    val localeString = this!!
    val splitedLocale = localeString.split("-").toTypedArray()
    return splitedLocale[1].verifyRegion()
}

fun String?.verifyRegion(): String {
    val countryCode = this
    return if (isNullOrBlank()) "NL" else {
        // Regions not in countryList map to "NL", and "FR" is replaced by "BE".
        if (LocaleConstant.countryList.contains(countryCode)) {
            if (countryCode == "FR") "BE" else countryCode!!
        } else {
            "NL"
        }
    }
}

fun String?.extractLanguage(): String {
    val defaultLanguage = LocaleConstant.DEFAULT_LANGUAGE

    // Splits on underscore, not hyphen: "nl_NL" gives "nl", "nl-NL" is returned whole, and ""
    // gives "".
    return this?.split("_")?.get(0) ?: defaultLanguage
}

fun String.toContentLanguageFormat(): String {
    return this.toApiFormat(true)
}


fun String?.splitPrice(): Array<String> {
    val str = this ?: return emptyArray()
    val delimiter = ","
    // Kotlin's split keeps trailing empty parts, so they are dropped: "12,50" gives ["12", "50"]
    // and "12," gives ["12"].
    return str.split(delimiter.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
}

fun String?.remove_00(): String {
    val str = this ?: return ""
    return str.replace(",00", "")
}

fun String?.isAuthorized(): Boolean {
    val str = this ?: return false
    return RequestHeader().checkAuthorizationHeader(str)
}

fun String?.removeSpacing(): String {
    val str = this ?: return ""
    var finalStr = ""
    for (i in 0 until str.length) {
        // Drops spaces, tabs and other whitespace: "1 2 3" becomes "123".
        if (str[i].toString().isNotBlank()) {
            finalStr += str[i].toString()
        }
    }
    return finalStr
}

fun String?.equalsToMinimumSearchCharacter(): Boolean {
    // Elvis binds tighter than >, so this reads (length ?: 0) > 2: "abc" is true, while "ab" and
    // null are false.
    return this?.length ?: 0 > 2
}

fun String?.deviceHasChanged(): Boolean {
    // With a stored deviceToken, reports whether this string differs from it; with an empty stored
    // token, the authorization-header check decides.
    return if (this != null) ApplicationPreference.getString("deviceToken")
        .let { if (it.length > 0) this != it else RequestHeader().checkAuthorizationHeader(this) }
    else false
}

fun String?.isDealPreviewLink(): Boolean {
    if (this == null) return false
    val dealDetailUrl = Uri.parse(this)
    val path = dealDetailUrl.path?.split("/") ?: return false
    // The path's leading slash yields an empty first part, so "/deal/preview/42" splits into 4
    // parts with "deal" and "preview" at indices 1 and 2.
    return path.size >= 4 && path[1] == "deal" && path[2] == "preview"
}

fun String?.isSignOutNewsLetterLink(): Boolean {
    if (this == null) return false
    val dealDetailUrl = Uri.parse(this)
    val path = dealDetailUrl.path?.split("/") ?: return false
    // The double negation reduces to true when any path segment equals "uitschrijven".
    return !path.any { it == "uitschrijven" }.not()
}

fun String?.checkForNewLineReplaceable(): String {
    this?.also {
        // Only "<br>" is replaced here, unlike replaceBreakLines.
        return it.replace("<br>", "\n")
    } ?: run {
        return ""
    }
}

fun String?.toDate(): Date {
    this?.also {
        // Falls back to the current time when the string is null or the parse yields null.
        val date = DateFormatter.parse("yyyy-MM-dd", it)
        return if (date == null) Date() else date
    } ?: run {
        return Date()
    }

}

fun String?.canMakePhoneCall(): Boolean {
    if (this.isNullOrBlank()) return false
    return isSimCardAvailable()
}

fun isSimCardAvailable(): Boolean {
    val telephonyManager =
        (Application.appContext.applicationContext.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager)

    val simState = telephonyManager.simState
    // The last condition alone decides the result: true only for SIM_STATE_READY.
    return simState != TelephonyManager.SIM_STATE_UNKNOWN &&
            simState != TelephonyManager.SIM_STATE_ABSENT &&
            simState != TelephonyManager.SIM_STATE_PIN_REQUIRED &&
            simState != TelephonyManager.SIM_STATE_PUK_REQUIRED &&
            simState != TelephonyManager.SIM_STATE_NETWORK_LOCKED &&
            simState == TelephonyManager.SIM_STATE_READY
}

fun String?.toNullSafe(): String {
   return this ?: ""
}

fun String.getTranslation(): String = LocaleHandler.getTranslation(this)
