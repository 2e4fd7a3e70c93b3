package text

import java.util.Locale

/** Text helpers. */
object TextUtils2 {
    /** [text] as a key: trimmed, lower case, runs of blanks as one underscore ("Home Screen" → "home_screen"). */
    @JvmStatic
    fun normalize(text: String): String = text.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), "_")
}
