/*
 * Holds the app's own colour palette as ARGB values, served to composables through LocalColors.
 */
package com.galnomex.tagidconfig.presentation.compose.theme

import androidx.compose.ui.graphics.Color

data class Colors(
    val red: Color = Color(0xFFD73237),
    val redStatusBar: Color = Color(0xFFDE4019),
    val darkGrey: Color = Color(0xFF28323C),
    val white: Color = Color(0xFFFFFFFF)
)
