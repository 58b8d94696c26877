/*
 * Stores and reads values in one private SharedPreferences file, opened when the object is first
 * accessed. setValue drops null keys or values and routes each value by runtime type to the
 * matching typed put, turning BaseResource models into JSON with Gson. Typed getters read values
 * back, and their one-argument forms default to empty, false or zero.
 */
package nl.ralrilix.app.modules.application_preference

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import nl.ralrilix.app.application.Application
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.modules.application_preference.constants.PreferenceConstant

object ApplicationPreference {

    /**
     * Application.appContext must be usable when the object is first accessed, because this
     * initialiser runs then.
     */
    private var sharedPreference: SharedPreferences =
        Application.appContext.getSharedPreferences(PreferenceConstant.WHY_NOT_PREF, Context.MODE_PRIVATE)

    fun setValue(key: String?, value: Any?) {
        if (key != null && value != null) {
            set(key, value)
        }
    }

    private operator fun set(key: String, value: Any) {
        // Values of any other type, such as Double or a plain collection, match no branch and are
        // not stored.
        when (value) {
            // For Storing any normal parameter.
            is String -> {
                sharedPreference.edit().putString(key, value.toString()).apply()
            }
            is Boolean -> {
                sharedPreference.edit().putBoolean(key, value).apply()
            }
            is Int -> {
                sharedPreference.edit().putInt(key, value).apply()
            }
            is Float -> {
                sharedPreference.edit().putFloat(key, value).apply()
            }
            is Long -> {
                sharedPreference.edit().putLong(key, value).apply()
            }
            // For Storing any Model class  object.
            is BaseResource -> {
                try {
                    val gson = Gson()
                    val json = gson.toJson(value)
                    sharedPreference.edit().putString(key, json).apply()
                } catch (e: Exception) {
                    // If serialisation fails, the error is only printed and nothing is written, so
                    // any earlier value under the key stays.
                    e.printStackTrace()
                }
            }
        }
    }

    fun getString(key: String, defaultValue: String): String {
        return sharedPreference.getString(key, defaultValue) ?: ""
    }

    fun getString(key: String): String {
        return sharedPreference.getString(key, "") ?: ""
    }

    /**
     * Reads the fixed key "locale" and returns an empty string when nothing was saved.
     */
    val selectedLanguage: String get() {
        return sharedPreference.getString("locale", "") ?: ""
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreference.getBoolean(key, defaultValue)
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreference.getBoolean(key, false)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreference.getInt(key, defaultValue)
    }

    fun getInt(key: String): Int {
        return sharedPreference.getInt(key, 0)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return sharedPreference.getFloat(key, defaultValue)
    }

    fun getFloat(key: String): Float {
        return sharedPreference.getFloat(key, 0f)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreference.getLong(key, defaultValue)
    }

    fun getLong(key: String): Long {
        return sharedPreference.getLong(key, 0L)
    }

    fun <T> getModelObject(key: String, clazz: Class<T>): T? {
        return try {
            // A missing key yields "{}", which parses into an instance with no fields set rather
            // than null. Malformed JSON, or a non-string value under the key, throws and ends in
            // null.
            val json = getString(key, "{}")
            val gson = Gson()
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
