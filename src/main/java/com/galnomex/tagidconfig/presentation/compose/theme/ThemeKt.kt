/*
 * Wraps content in a Material light theme and provides the app's typography and colours to it
 * through composition locals.
 */
@file:JvmName("ThemeKt")

package com.galnomex.tagidconfig.presentation.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * These static locals default to new instances, so Theme.typography and Theme.colors return
 * defaults even with no provider above.
 */
val LocalTypography = staticCompositionLocalOf { Typography() }
val LocalColors = staticCompositionLocalOf { Colors() }

@Composable
fun Theme(
    content: @Composable () -> Unit,
) {
    MaterialTheme(colors = lightColors()) {
        // Re-provides the values that are already current, which are the defaults unless an outer
        // provider set others.
        CompositionLocalProvider(
            LocalTypography provides Theme.typography,
            LocalColors provides Theme.colors,
            content = content
        )
    }
}
