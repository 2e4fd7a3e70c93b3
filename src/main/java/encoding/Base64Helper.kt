package encoding

import android.util.Base64

/** Text passed between screens as Base64 (UTF-8). */
object Base64Helper {
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @JvmStatic
    fun decode(encoded: String?): String? = encoded?.let { String(Base64.decode(it, Base64.NO_WRAP)) }
}
