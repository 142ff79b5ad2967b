/*
 * Defines the app's text styles for error titles, error messages and button labels, all set in the
 * NotoSans family.
 */
package com.galnomex.tagidconfig.presentation.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Every field has a default, so LocalTypography can build it with no arguments, and copy() can
 * replace single styles while keeping the rest.
 */
data class Typography(
    val errorTitle: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = NotoSans,
    ),
    val errorText: TextStyle = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = NotoSans,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    ),
    val buttonText: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = NotoSans,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
)
