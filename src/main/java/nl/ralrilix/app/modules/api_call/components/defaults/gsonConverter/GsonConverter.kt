/*
 * Builds the Retrofit converter factory on a Gson instance that reads Date through
 * DateDeserializer and Boolean through BooleanInOut, while other types keep Gson's defaults.
 */
package nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter

import com.google.gson.GsonBuilder

import java.util.Date

import nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.typeAdapters.BooleanInOut
import nl.ralrilix.app.modules.api_call.components.defaults.gsonConverter.typeAdapters.DateDeserializer

import retrofit2.converter.gson.GsonConverterFactory

object GsonConverter {

    fun getGsonFactory(): GsonConverterFactory {
        // Gson matches adapters by exact type, so Boolean is registered for both the primitive and
        // the boxed class.
        return GsonConverterFactory.create(GsonBuilder().
            registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Boolean::class.java, BooleanInOut())
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanInOut()).create())
    }

}
