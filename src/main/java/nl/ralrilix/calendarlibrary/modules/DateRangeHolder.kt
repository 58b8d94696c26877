/*
 * Keeps the calendar's shared state in one process-wide singleton: the selected range, display
 * dates, availability data and per-day price captions. setRange runs a cycle of taps. The first
 * tap sets the start, the second sets the end or moves the start earlier, and a third clears both
 * and raises reset. Captions are loaded with setCaptionData, extended with updateCaptionData and
 * read per day through getCaptionData. resetState clears the availability fields but leaves the
 * range and the captions in place.
 */
package nl.ralrilix.calendarlibrary.modules

import java.util.Date
import nl.ralrilix.calendarlibrary.extensions.addDays
import nl.ralrilix.calendarlibrary.extensions.equalDate
import nl.ralrilix.calendarlibrary.extensions.toStringFormat
import nl.ralrilix.calendarlibrary.models.CalendarData
import nl.ralrilix.calendarlibrary.models.Price

object DateRangeHolder {
  var startDate: Date? = null
  var startDisplayDate: Date? = null
    set(value) {
      // Null is ignored, so the display date keeps its last non-null value.
      if (value != null) field = value
    }
  var endDate: Date? = null
  var endDisplayDate: Date? = null
    set(value) {
      if (value != null) field = value
    }
  var lastVisibleMonth: CalendarData? = null
    private set
  var lastAvailableOptionDate: Date? = null
  var firstCheckOutOnlyDate: Date? = null
  var reset: Boolean = false
    private set
  var mustShowCaption: Boolean = false
  val availabilityList = arrayListOf<String>()
  private val entireCaptionList = arrayListOf<Price>()
  var displayCaptionList = arrayListOf<Price>()
    private set

  // find & save the last month that will be visible
  fun updateAndFindLastMonthFor(months: ArrayList<CalendarData>) {
    if (months.isEmpty()) return
    lastVisibleMonth = months[months.lastIndex]
  }

  fun mustShowCaption(): Boolean = mustShowCaption

  fun isFirstCheckOutOnlyDate(date: Date) = firstCheckOutOnlyDate?.equalDate(date) ?: false

  /**
   * Both bounds are exclusive, so the start and end days return false; isStartDate and isEndDate
   * cover those.
   */
  fun isBetweenRange(date: Date): Boolean {
    val startTempDate = this.startDate
    val endTempDate = this.endDate
    return startTempDate != null && endTempDate != null && (date.after(startTempDate)) && date.before(
      endTempDate,
    )
  }

  fun isStartDate(date: Date): Boolean {
    return this.startDate.equalDate(date)
  }

  fun isRangeSelected(): Boolean {
    return this.endDate != null
  }

  fun isEndDate(date: Date): Boolean {
    return this.endDate.equalDate(date)
  }

  fun setRange(date: Date) {
    reset = false
    // range selection is already done, create a new one
    if (this.startDate != null && this.endDate != null) {
      firstCheckOutOnlyDate = null
      clearRange()
    } else {
      // if there was a start already
      when {
        startDate == null -> {
          startDate = date
        }
        endDate == null -> {
          // an earlier day becomes the new start; if same as start then EndDate Is (startDate + 1)
          if (date.before(startDate)) startDate = date else endDate = if (startDate == date) date.addDays(1) else date
        }
      }
    }
  }

  /**
   * Replaces both lists, while updateCaptionData only appends to them.
   */
  fun setCaptionData(data: List<Price>) {
    displayCaptionList.clear()
    displayCaptionList.addAll(data)
    entireCaptionList.clear()
    entireCaptionList.addAll(data)
  }

  /**
   * Entries are not deduplicated, and getCaptionData returns the first match, so an earlier entry
   * for a date wins.
   */
  fun updateCaptionData(data: List<Price>) {
    displayCaptionList.addAll(data)
    entireCaptionList.addAll(data)
  }

  fun clearCaptionData() {
    displayCaptionList.clear()
    entireCaptionList.clear()
  }

  fun getCaptionData(targetDate: Date): Price? {
    val targetDateString = targetDate.toStringFormat()
    // The match is on strings, so dateString must use the same format that toStringFormat
    // produces.
    return displayCaptionList.find { it.dateString == targetDateString }
  }

  fun clearRange() {
    this.endDate = null
    this.startDate = null
    reset = true
  }

  fun resetState() {
    mustShowCaption = false
    availabilityList.clear()
    lastAvailableOptionDate = null
    firstCheckOutOnlyDate = null
    lastVisibleMonth = null
  }
}
