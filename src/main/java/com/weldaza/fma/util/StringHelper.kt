package com.weldaza.fma.util

/** String helpers for the Java code. */
object StringHelper {
    /** [parts] separated by [separator]. */
    @JvmStatic
    fun join(parts: Array<String>, separator: String): String = parts.joinToString(separator)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
