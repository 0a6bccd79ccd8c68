/*
 * Wraps one private SharedPreferences file in typed getters and setters, storing objects and lists
 * as Gson JSON text. init must run before instance(), or instance() throws.
 */
package id.org.galvoria.helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's stored settings and cached objects (as JSON), kept in one SharedPreferences file.
 * init runs once in BaseApplication.onCreate, before instance() is used.
 */
class IAISave private constructor(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("iai_save", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private var instance: IAISave? = null

        fun init(context: Context) {
            // Keeps the application context, so the singleton holds no screen.
            instance = IAISave(context.applicationContext)
        }

        fun instance(): IAISave = instance!!
    }

    /**
     * apply writes in the background; the new value is readable at once.
     */
    fun saveString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /** An unset key reads as "". */
    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    fun saveBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun saveObject(key: String, value: Any?) = saveString(key, gson.toJson(value))

    /**
     * An unset key yields "", and Gson returns null for empty input, so a missing object reads as
     * null.
     */
    fun <T> getObject(key: String, type: Class<T>): T? = gson.fromJson(getString(key), type)

    fun <T> saveObjectsList(key: String, values: List<T>) = saveString(key, gson.toJson(values))

    /**
     * The parameterized type makes Gson build elements of the given class instead of generic maps.
     */
    fun <T> getObjectsList(key: String, type: Class<T>): List<T>? =
            gson.fromJson(getString(key), TypeToken.getParameterized(List::class.java, type).type)

    /** Forgets the signed-in user. */
    fun clearLogin() = preferences.edit().remove("is_login").remove("token").remove("user").remove("is_vote").apply()
}
