package json

import com.google.gson.Gson
import org.json.JSONObject

object JsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }

    /** JSON text of [value]; an org.json object is written as it is. */
    @JvmStatic
    fun toJson(value: Any?): String = when (value) {
        is JSONObject -> value.toString()
        else -> gson.toJson(value)
    }
}
