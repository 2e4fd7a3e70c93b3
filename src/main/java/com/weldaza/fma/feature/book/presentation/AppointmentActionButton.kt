package com.weldaza.fma.feature.book.presentation

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** The appointment detail's primary button: its label and colour. */
data class AppointmentActionButton(@StringRes val label: Int, @ColorRes val color: Int)
