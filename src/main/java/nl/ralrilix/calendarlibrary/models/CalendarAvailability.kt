/*
 * Holds one availability entry parsed from JSON; each key maps to a private nullable field through
 * @SerializedName.
 */
package nl.ralrilix.calendarlibrary.models

import com.google.gson.annotations.SerializedName

/**
 * Data received from serialized response.
 */
data class CalendarAvailability(
    @SerializedName("date")
    private val _date          : String?  = "",

    @SerializedName("shift_size")
    private val _shift_size    : Int?     = 0,

    @SerializedName("calendar_color")
    private val _calendar_color: String?  = "",

    @SerializedName("status")
    private val _status        : String?  = "",

    @SerializedName("calendar_label")
    private val _calendar_label: String?  = "",

    @SerializedName("select")
    private val _select        : Boolean? = false
) {
    /**
     * Each getter replaces a null field with "", 0 or false, so callers never have to handle null.
     */
    fun getDate(): String = _date ?: ""
    fun getShiftSize(): Int = _shift_size ?: 0
    fun getCalendarColor(): String = _calendar_color ?: ""
    fun getStatus(): String = _status ?: ""
    fun getCalendarLabel(): String = _calendar_label ?: ""
    fun isSelect(): Boolean = _select ?: false
}
