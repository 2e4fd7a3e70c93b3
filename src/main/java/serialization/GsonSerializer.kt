package serialization

import com.google.gson.Gson

/** Turns values into JSON text and back. */
class GsonSerializer(private val gson: Gson) {
    fun serialize(value: Any?): String = gson.toJson(value)

    fun <T> deserialize(json: String?, type: Class<T>): T? =
        json?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }
}
