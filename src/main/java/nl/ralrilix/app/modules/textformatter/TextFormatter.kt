/*
 * Builds display strings for reservations, calendars, booking buttons and the search bar by
 * fetching translations from LocaleHandler and replacing placeholder tokens in them. A date range
 * counts as incomplete when either string bound is empty, and person counts pass through one
 * private helper that maps zero to a default. The search bar text reads the shared current client
 * settings at call time.
 */
package nl.ralrilix.app.modules.textformatter

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import nl.ralrilix.app.extensions.toRoundedSum
import nl.ralrilix.app.models.date.range.DateRange
import nl.ralrilix.app.models.price.Price
import nl.ralrilix.app.models.textformatter.SearchBarTextResponse
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter
import nl.ralrilix.app.modules.date_formatter.DateFormatter
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler

object TextFormatter {

    /**
     * The joined form needs a positive count and both bounds, e.g. 3 gives the plural text with 3,
     * a bullet, then the formatted range; otherwise only the zero-count default text is returned,
     * so a valid count with a missing date is dropped.
     */
    fun formatToReservationText(personAmount: Int, dateRange: DateRange): String {
        return if (personAmount > 0 && dateRange.from != "" && dateRange.till != "") {
            getPersonAmountText(personAmount) + " • " + DateFormatter.parseReservationDateRange(dateRange.from, dateRange.till)
        } else {
            getPersonAmountText(0)
        }
    }

    fun formatToBookingCellText(dateRange: DateRange): String {
        return if (dateRange.from != "" && dateRange.till != "") {
            DateFormatter.parseReservationDateRange(dateRange.from, dateRange.till)
        } else {
            // when the date range is incomplete
            ""
        }
    }

    /**
     * A start and an end give a full range and a start alone gives an open start range, while any
     * case without a start, including an end alone, yields an empty string.
     */
    fun formatToCalendarText(startDate: Date?, endDate: Date?): String {
        when {
            startDate != null && endDate != null -> return DateFormatter.parseDateRange(startDate, endDate)
            startDate != null -> return DateFormatter.parseStartDateRange(startDate)
        }
        return ""
    }

    fun formatToBookNowRangeText(startDate: Date?, endDate: Date?): String {
        // The dateRange placeholder receives the calendar text, which may be empty.
        return LocaleHandler.getTranslation("9999.WhyNot_dealDetailsDateRangeLabel").replace(dateRange, formatToCalendarText(startDate, endDate))
    }

    /**
     * Shares its template with the price variant below; here a translated calculating notice takes
     * the place of the price.
     */
    fun formatToBookNowButtonToCalculatingText(): String {
        return LocaleHandler.getTranslation("9568.WhyNot_DealDetailsButtonTitle").replace(price, LocaleHandler.getTranslation("10022.WhyNot_BookButtonCalculatingPrice"))
    }

    fun formatToBookNowButtonToAveragePriceCalculatedText(priceValue: Price): String {
        // The amount goes through toRoundedSum and then CurrencyFormatter.formatInHtml, and the
        // toString of that result fills the price placeholder.
        return LocaleHandler.getTranslation("9568.WhyNot_DealDetailsButtonTitle").replace(price, CurrencyFormatter.formatInHtml(priceValue.amount.toRoundedSum()).toString())
    }

    fun formatAsTitleText(dateRange: DateRange): String {
        return if (dateRange.from != "" && dateRange.till != "") {
            DateFormatter.parseReservationDateRange(dateRange.from, dateRange.till)
        } else {
            // when the date range is incomplete, fall back to the default person amount text
            getPersonAmountText(0)
        }
    }

    /**
     * Returns three empty strings when the settings data is empty; otherwise every field comes
     * from the first entry only.
     */
    fun retrieveSearchBarText(): SearchBarTextResponse {
        var searchBarText = SearchBarTextResponse("", "", "")
        val currentClientSettings = ClientSetting.currentClientSettings
        if (currentClientSettings.data.isNotEmpty()) {
            val title =
                    if (currentClientSettings.data[0].attributes.searchGeoPoint.isEmpty()) {
                        // No search location set
                        LocaleHandler.getTranslation("9662.WhyNot_SearchBarTitle")
                    } else {
                        // User search location; e.g. Amsterdam
                        LocaleHandler.getTranslation("9733.WhyNot_searchBarPlaceholderCity").replace(city, currentClientSettings.data[0].attributes.searchTitle)
                    }
            val amountOfPeople = currentClientSettings.data[0].attributes.searchNumPeople
            var amountOfPeopleString = ""
            // A stored count of zero leaves the person text empty, unlike getPersonAmountText,
            // which would put in its default.
            if (amountOfPeople != 0) {
                amountOfPeopleString = LocaleHandler.getTranslation("9673.WhyNot_personPlural").replace(num, amountOfPeople.toString())
            }
            val reservationDateRange = currentClientSettings.data[0].attributes.dateRange
            val reservationDateRangeString: String = if (reservationDateRange.from != "" && reservationDateRange.till != "") {
                formatToBookingCellText(reservationDateRange)
            } else {
                // when the date is default/empty
                ""
            }
            searchBarText = SearchBarTextResponse(title, amountOfPeopleString, reservationDateRangeString)
        }
        return searchBarText
    }

    /**
     * Zero shows the plural text filled with 2, one uses the singular text, and every other value,
     * including negatives, fills the plural text with the number itself.
     */
    private fun getPersonAmountText(amount: Int): String {
        return when (amount) {
            0 ->
                LocaleHandler.getTranslation("9673.WhyNot_personPlural").replace(num, "2")
            1 ->
                LocaleHandler.getTranslation("9672.WhyNot_personSingular").replace(num, amount.toString())
            else ->
                LocaleHandler.getTranslation("9673.WhyNot_personPlural").replace(num, amount.toString())
        }
    }

    /**
     * Returns the coordinates as a string "latitude,longitude",
     * or an empty string when no coordinate is given.
     */
    fun formatCoordinateToCommaSeparatedString(coordinate: LatLng?): String {
        return if (coordinate != null) {
            coordinate.latitude.toString() + "," + coordinate.longitude.toString()
        } else {
            ""
        }
    }
}
