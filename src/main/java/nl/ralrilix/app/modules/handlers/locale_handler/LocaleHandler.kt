/*
 * Keeps the app's language choice and turns it into translations, a Locale, a country, a phone
 * prefix and flag drawables. A locale key comes from the device language, from a Content-Language
 * header or from the caller, and is stored under "locale" in ApplicationPreference; the locale
 * list is cached in memory and in the "localeList" preference. updateTranslations stores the key,
 * fetches translations, writes them to the default Realm tagged with getSelectedLanguage(), and
 * then refreshes system settings before it reports. getTranslation reads those rows back by key
 * plus "@" plus the selected language, and falls back to the key itself.
 */
package nl.ralrilix.app.modules.handlers.locale_handler

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.view.inputmethod.InputMethodManager
import io.realm.Case
import io.realm.Realm
import java.util.ArrayList
import java.util.Locale
import nl.ralrilix.app.R
import nl.ralrilix.app.application.Application
import nl.ralrilix.app.extensions.extractContentLanguage
import nl.ralrilix.app.extensions.extractCountry
import nl.ralrilix.app.extensions.isRegionBE
import nl.ralrilix.app.extensions.isValidLocale
import nl.ralrilix.app.extensions.toCommaSeparatedString
import nl.ralrilix.app.extensions.toSpecifiedFormat
import nl.ralrilix.app.extensions.verifyLanguageKey
import nl.ralrilix.app.extensions.verifyLocaleData
import nl.ralrilix.app.interfaces.RepositoryCallback
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.modules.api_call.modules.main.resources.translations.Translations
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import nl.ralrilix.app.modules.handlers.locale_handler.constants.LocaleConstant
import nl.ralrilix.app.modules.handlers.locale_handler.models.LocaleProperties
import nl.ralrilix.app.modules.handlers.locale_handler.models.PhoneCurrentLanguage
import nl.ralrilix.app.modules.handlers.locale_handler.models.realm.RealmLanguage
import nl.ralrilix.app.modules.handlers.locale_handler.models.realm.RealmTranslation
import nl.ralrilix.app.modules.handlers.locale_handler.models.realm.fieldnames.RealmFieldName
import nl.ralrilix.app.modules.repositories.LocaleRepository
import nl.ralrilix.app.modules.repositories.SystemRepository
import okhttp3.Headers

object LocaleHandler{
    private const val keyboardInputTargetMode = "keyboard"
    /**
     * Assigned only in setLocale(LocaleProperties), which reads it straight after; no other member
     * reads it, so it is never read uninitialised.
     */
    private lateinit var localeProperties: LocaleProperties

    /**
     * Null until setLocaleList gets a non-null value; until then getLocaleList falls back to the
     * stored preference.
     */
    private var localeList: LocaleResponse? = null

    fun setLocaleList(value: LocaleResponse?) {
        // A null argument is ignored, so neither the cache nor the stored preference can be
        // cleared through here.
        value?.let{ valueToSet ->
            localeList = valueToSet
            ApplicationPreference.setValue("localeList", valueToSet)
        }
    }

    /**
     * After a process restart the in-memory copy is gone, so the value is read back from the
     * "localeList" preference.
     */
    fun getLocaleList() = localeList ?:
        ApplicationPreference.getModelObject("localeList", LocaleResponse::class.java)


    fun setLocale(localeProperties: LocaleProperties) {
        // The result of verifyLocaleData replaces the given properties; if its key is null,
        // nothing is written to preferences.
        this.localeProperties = localeProperties.verifyLocaleData()
        this.localeProperties.key?.let { setLocale(it) }
    }

    fun setDefaultLanguage(){
        setLocale(LocaleProperties(getLanguageSupportedLocale()))
    }

    fun setLocale(locale: String){
        // The key goes through verifyLanguageKey before it is written under "locale".
        ApplicationPreference.setValue("locale", locale.verifyLanguageKey())
    }

    fun getDeviceDefaultLanguage() : String{
        return  getLanguageSupportedLocale()
    }

    fun getLocale(locale: String) = locale.verifyLanguageKey()

    private fun getLanguageSupportedLocale(): String {
        val deviceLanguage = getDeviceLanguage()
        // A device set to "nl" with a BE region gives nl_BE and any other "nl" gives nl_NL. Any
        // "fr" gives fr_BE whatever the region. An unsupported code such as "es" returns the
        // literal "LANGUAGE_UPDATED".
        return when(deviceLanguage.languageCode ){
            "nl" -> if( deviceLanguage.isRegionBE())
                LocaleConstant.nl_BE
            else
                LocaleConstant.nl_NL

                "fr" -> LocaleConstant.fr_BE

                "de" -> LocaleConstant.de_DE

                "en" -> LocaleConstant.en_EN

                else -> "LANGUAGE_UPDATED"
        }
    }

    fun getDeviceLanguage(): PhoneCurrentLanguage {
        val locale = Locale.getDefault()
        // The third field is Locale.toString(), so Locale("nl", "BE") yields "nl_BE".
        return  PhoneCurrentLanguage(locale.language,locale.country,locale.toString())
    }

    fun getDeviceSelectedLanguage(): String {
        // An empty preference means nothing was chosen, so the device's installed languages are
        // returned as one string, which is itself "" when none are found.
        return when(val selectedLanguage = ApplicationPreference.selectedLanguage){
            "" -> getInstalledLanguageList()
            else -> selectedLanguage
        }
    }

    fun getSelectedLanguage(): String {
        // Unlike getDeviceSelectedLanguage, an empty choice falls back to DEFAULT_LANGUAGE; this
        // code tags stored translations and drives lookups.
        return when(val selectedLanguage = ApplicationPreference.selectedLanguage){
            "" -> LocaleConstant.DEFAULT_LANGUAGE
            else -> selectedLanguage
        }
    }

    val selectedLocale: Locale get() {
        // "nl-BE" gives Locale("nl", "BE"); input with fewer than two parts gives DEFAULT_LOCALE,
        // and parts after the second are ignored. Of a list of installed languages the first counts.
        val language = getDeviceSelectedLanguage().split(",")[0].split("-")
        return when(language.size){
            1 ,0 -> LocaleConstant.DEFAULT_LOCALE
            else -> Locale(language[0],language[1])
        }
    }

    fun updateTranslations(locale: String, succeed: (Boolean) -> Unit) {
        // The key is stored before the request, so it stays stored even when the request fails.
        setLocale(locale)

        LocaleRepository.retrieveTranslations(object : RepositoryCallback<Translations> {
            // onFailed and onFailure only delegate to super and do not call succeed.
            override fun onFailed(error: Throwable) { super.onFailed(error) }
            override fun onFailure(error: String) { super.onFailure(error) }
            override fun onResponse(data: Translations) {
                super.onResponse(data)
                data.translations.let { translationList ->
                    val realmTranslation = ArrayList<RealmTranslation>()
                    val code = getSelectedLanguage()
                    // The language code is read once, before the loop, and every translation row
                    // gets the same RealmLanguage(code, "").
                    translationList.forEach {realmTranslation.add(RealmTranslation(it.attributes.identifier,it.attributes.value, RealmLanguage(code, ""))) }
                    // Translations are written before settings are fetched, so a failed settings
                    // request still leaves them in Realm.
                    addToLocalDatabase(realmTranslation)

                    // The value passed to succeed reflects only whether the settings request
                    // failed.
                    SystemRepository.retrieveSystemSettingsFromRemoteServer {
                         when(it.requestFailed){
                             true -> succeed(false)
                             else -> succeed(true)
                         }
                    }
                }
            }

            override fun onRequestFailed(error: ErrorResponse) {
                super.onRequestFailed(error)
               succeed(false)
            }
        })
    }

    internal fun addToLocalDatabase(translations: ArrayList<RealmTranslation>) {
        // use closes the Realm instance even if the transaction throws; insertOrUpdate overwrites
        // rows whose primary key already exists.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.insertOrUpdate(translations) }
        }
    }

    fun getTranslation(unique_key: String): String {
        // Starting with the key means a missing row or a null translation returns the key
        // unchanged.
        var translation_result: String  = unique_key
        // The query matches the ID field against key + "@" + selected language, ignoring case; for
        // example "title" with code X looks up "title@X".
        Realm.getDefaultInstance().use { realm ->
            val realmTranslation = realm.where(RealmTranslation::class.java).equalTo(RealmFieldName.ID, unique_key  + "@" + getSelectedLanguage(), Case.INSENSITIVE).findFirst()
            if (realmTranslation != null) {
                translation_result = realmTranslation.translation ?: unique_key
            }
        }

        return translation_result
    }

    fun getInstalledLanguageList(): String {
        val listOfLocales = ArrayList<String>()

        // From API 24 the system locale list is read in the user's preference order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList: LocaleList = LocaleList.getDefault()
            for (i in 0 until localeList.size()) {
                listOfLocales.add(
                        localeList.get(i).toString().toSpecifiedFormat())
            }
        } else {
            // Older devices: derive the languages from the enabled keyboard subtypes
            Application.appContext?.let { context ->

                val imManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                for (imi in imManager.enabledInputMethodList) {

                    for (ims in imManager.getEnabledInputMethodSubtypeList(imi, true)) {

                        // Only keyboard-mode subtypes add a language; subtypes in any other mode
                        // are skipped.
                        if (ims.mode.equals(keyboardInputTargetMode)) {

                            listOfLocales.add(
                                    ims.locale.toSpecifiedFormat()
                            )
                        }
                    }
                }
            }
        }

        // An empty list gives "", which callers such as getDeviceSelectedLanguage pass on as the
        // selected language.
        return if (listOfLocales.isEmpty()) "" else listOfLocales.toCommaSeparatedString()
    }

    fun getCountry(): String {
        val selectedLanguage = getDeviceSelectedLanguage()
        // A selection that isValidLocale rejects, including "", yields DEFAULT_REGION.
        return if(selectedLanguage.isValidLocale())
               selectedLanguage.extractCountry()
        else  LocaleConstant.DEFAULT_REGION
    }

    val phonePrefix: String get() {
        // "EN" shares NL's prefix, and any unknown country falls back to "+31".
        return when (getCountry()) {
            "BE" -> "+32"
            "FR" -> "+32"
            "EN",
            "NL" ->"+31"
            "DE" -> "+49"
            else -> "+31"
        }
    }

    fun getLanguageFlag(): Int? {
        // The map lookup returns null for a selection that is not a key in supportedLanguages,
        // such as a comma-separated device list.
        return if(getDeviceSelectedLanguage() == "")
                LocaleConstant.supportedLanguages[LocaleConstant.DEFAULT_LANGUAGE]
               else LocaleConstant.supportedLanguages[getDeviceSelectedLanguage()]
    }

    // get locale from Content-Language
    fun setLocale(responseHeader: Headers) {
        val language = responseHeader.extractContentLanguage()
        // An empty Content-Language leaves the stored locale as it was; otherwise the key is
        // verified here and again inside setLocale(LocaleProperties).
        if (language != "")
            this.setLocale(LocaleProperties(language.verifyLanguageKey()))
    }



    fun getFlagIcon(locale: String): Int {
        return when (locale) {
              LocaleConstant.nl_NL -> R.drawable.ic_nl_flag
              // nl_BE and both French locales map to the Belgian flag.
              LocaleConstant.nl_BE,
              LocaleConstant.fr_BE,
              LocaleConstant.fr_FR -> R.drawable.ic_be_flag

              LocaleConstant.en_EN -> R.drawable.ic_en_flag

              LocaleConstant.de_DE -> R.drawable.ic_de_flag

            else -> LocaleConstant.supportedLanguages[LocaleConstant.DEFAULT_LANGUAGE] ?: R.drawable.ic_nl_flag
        }
    }


    fun getCountryCodeFlag(flag: String?): Int {
           // Matching is exact and case-sensitive; "gb" maps to the English flag, and null or any
           // other code maps to the blank flag.
           return when(flag){
                "nl" -> R.drawable.ic_nl_flag
                "be" -> R.drawable.ic_be_flag
                "de" -> R.drawable.ic_de_flag
                "fr"  -> R.drawable.ic_flag_fr
                "gb" -> R.drawable.ic_en_flag
                else -> R.drawable.ic_flag_blank
            }
    }
}
