package com.weldaza.fma.feature.common.text

import com.weldaza.fma.imaging.ImageLoader

object StringUtils {
    /** Whether [text] holds more than blanks. */
    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Up to two initials of a name ("Ana Lopez" -> "AL"). */
    @JvmStatic
    fun getInitials(name: String?): String = ImageLoader.initialsOf(name)
}
