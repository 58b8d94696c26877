/*
 * Parses a JSON date string by trying three patterns in turn and returning the first that
 * succeeds, or the current time if none does.
 */
package nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.text.ParseException
import java.util.Date
import java.util.Locale

import nl.ralrilix.app.modules.date_formatter.DateFormatter
import nl.ralrilix.app.modules.date_formatter.dateParser.ISO8601DateParser

class DateDeserializer: JsonDeserializer<Date> {

    /**
     * The order matters: the microsecond pattern is tried first, then the zone pattern, and the X
     * pattern last.
     */
    val DATE_FORMATS = arrayOf("yyyy-MM-dd HH:mm:ss.SSSSSS", "yyyy-MM-dd'T'HH:mm:ssz", "yyyy-MM-dd'T'HH:mm:ssXXX")

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {

        DATE_FORMATS.forEach {
            try {

                val formatted: Date

                // Only the pattern containing X goes to ISO8601DateParser, and the pattern text
                // itself is not passed on. The others go through DateFormatter with Locale.US.
                if (it.contains("X")) {
                    formatted = ISO8601DateParser.parse(json.asString)
                } else {
                    formatted = DateFormatter.parse(it, json.asString, Locale.US)
                }
                return formatted
            }
            catch (error: ParseException) {
                error.printStackTrace()
            }
        }
        // When all three fail, the field becomes the current time instead of null or an error.
        return Date()
    }
}
