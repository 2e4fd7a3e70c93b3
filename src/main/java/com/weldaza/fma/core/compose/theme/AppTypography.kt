/*
 * Builds the Material typography for the app so that its default font family is a set of four
 * Roboto resources: regular, bold, light and medium weights.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.akrfitness.R

// Font Families
private val dinPro = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_bold, FontWeight.Bold),
    Font(R.font.roboto_light, FontWeight.Light),
    Font(R.font.roboto_medium, FontWeight.Medium)
)

// App typography
private val appTypography = Typography(defaultFontFamily = dinPro)

/**
 * Custom App Typography for the application.
 */
fun getTypography(): Typography {
    // Returns the same shared instance on every call rather than building a new Typography.
    return appTypography
}
