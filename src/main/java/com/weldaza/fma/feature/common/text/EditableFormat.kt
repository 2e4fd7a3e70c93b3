package com.weldaza.fma.feature.common.text

import android.text.Editable

/** Tidies typed text in place: no spaces around it. */
fun Editable.format() {
    val trimmed = trim()
    if (trimmed.length != length) replace(0, length, trimmed)
}
