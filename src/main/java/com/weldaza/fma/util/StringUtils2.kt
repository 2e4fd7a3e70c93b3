package com.weldaza.fma.util

/** String checks for the Java code. */
object StringUtils2 {
    /** Whether [text] is null, empty or only white space. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
