package id.org.galvoria.model.deserelializer

import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

/**
 * Base of the app's Gson deserializers, with readers that tolerate JSON null.
 */
abstract class IAIJsonDeserializer<T> : JsonDeserializer<T> {

    /**
     * A missing field or JSON null gives 0; a non-numeric string still throws.
     */
    protected fun getIntOrZeroFromJson(element: JsonElement?): Int =
            if (element == null || element.isJsonNull) 0 else element.asInt

    /**
     * asString also accepts numbers and booleans, as their text.
     */
    protected fun getStringOrNullFromJson(element: JsonElement?): String? =
            if (element == null || element.isJsonNull) null else element.asString
}
