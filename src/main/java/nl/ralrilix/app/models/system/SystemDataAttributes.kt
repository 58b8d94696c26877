/*
 * Gathers the system-wide settings: salutations, country codes, store links, availability options,
 * poll intervals and a development-mode flag. Each getter returns the stored object when present.
 * When the stored object is null, it builds a new default, so SystemData and other readers never
 * see null.
 */
package nl.ralrilix.app.models.system

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.availabiltiy.AvailabilityOptions

data class SystemDataAttributes(
    private val _id: String? = "",
    @SerializedName("salutations")
    private val _salutations: ArrayList<SystemDataSalutation>? = ArrayList(),
    @SerializedName("country_codes")
    private val _country_codes: SystemDataCountryCodes? = SystemDataCountryCodes(),
    @SerializedName("store_urls")
    private val _store_urls: SystemDataStoreURL? = SystemDataStoreURL(),
    @SerializedName("availability_options")
    private val _availability_options: AvailabilityOptions? = AvailabilityOptions(),
    @SerializedName("poll_intervals")
    private val _poll_intervals: SystemDataPollInterval? = SystemDataPollInterval(),
    @SerializedName("development_mode")
    private val _development_mode: Boolean? = false
) : BaseResource(){
    val id: String
        get() = _id ?: ""

    val salutations: ArrayList<SystemDataSalutation>
        get() = _salutations ?: ArrayList()

    val countryCodes: SystemDataCountryCodes
        get() = _country_codes ?: SystemDataCountryCodes()

    val storeURLs: SystemDataStoreURL
        get() = _store_urls ?: SystemDataStoreURL()

    /**
     * A new default is built on every call while the field is null, so changes made to the
     * returned object are not kept.
     */
    val availabilityOptions: AvailabilityOptions
        get() = _availability_options ?: AvailabilityOptions()

    val pollIntervals: SystemDataPollInterval
        get() = _poll_intervals ?: SystemDataPollInterval()

    /**
     * A missing flag reads as false.
     */
    val mustEnableDevelopmentMode: Boolean
        get() = _development_mode ?: false
}
