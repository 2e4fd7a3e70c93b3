package com.weldaza.fma.util

/** String checks for the Java code. */
object StringUtils2 {
    /** Whether [text] is null, empty or only white space. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** [text] as a whole number; 0 when it is none. */
    @JvmStatic
    fun toInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    /** [parts] joined by [separator]; a null part joins as empty. */
    @JvmStatic
    fun join(parts: Array<String?>, separator: String): String = parts.joinToString(separator) { it.orEmpty() }
}
