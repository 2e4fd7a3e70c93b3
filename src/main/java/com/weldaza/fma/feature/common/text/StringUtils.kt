package com.weldaza.fma.feature.common.text

object StringUtils {
    /** Whether [text] holds more than blanks. */
    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()
}
