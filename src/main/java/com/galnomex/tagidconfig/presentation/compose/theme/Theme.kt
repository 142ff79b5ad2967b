/*
 * Gives composable code the typography and colours from the nearest enclosing composition-local
 * provider.
 */
package com.galnomex.tagidconfig.presentation.compose.theme

import androidx.compose.runtime.Composable

object Theme {
    val typography: Typography
        @Composable
        get() = LocalTypography.current

    val colors: Colors
        @Composable
        get() = LocalColors.current
}
