package com.weldaza.fma.feature.common.composables.style

import androidx.annotation.DrawableRes
import com.weldaza.akrfitness.R

/** How an empty or error message looks: its icon and whether it reads as an error. */
sealed class EmptyErrorStyle(@DrawableRes val icon: Int, val isError: Boolean)

/** Nothing to show. */
data object EmptyStyle : EmptyErrorStyle(R.drawable.ic_info_outline, false)

/** Something failed to load. */
data object ErrorStyle : EmptyErrorStyle(R.drawable.ic_error, true)
