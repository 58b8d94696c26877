/*
 * Converts booleans between JSON and Kotlin, and also accepts "0" and "1" as input.
 */
package nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.typeAdapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class BooleanInOut : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    override fun serialize(src: Boolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null Boolean is written as JSON null.
        return if(src!=null) JsonPrimitive(src) else JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        // asString also works on number and boolean primitives, so both 1 and "1" give true, and 0
        // gives false.
        when (json.asString) { "0" -> { return false } "1" -> { return true } }
        try {
            // Boolean.valueOf ignores case and returns false for any other text, e.g. "yes" or
            // "2".
            return java.lang.Boolean.valueOf(json.asString)
        } catch (error: Throwable) {
            return false
        }
    }


}
