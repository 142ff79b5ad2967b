/*
 * Builds the NotoSans font family from two font resources bundled with the app.
 */
@file:JvmName("TypographyKt")

package com.galnomex.tagidconfig.presentation.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.galnomex.tagidconfig.R

/**
 * Only the Normal and SemiBold weights, which Typography uses, are mapped to font files.
 */
internal val NotoSans = FontFamily(
    Font(R.font.notosans_regular, FontWeight.Normal),
    Font(R.font.notosans_semibold, FontWeight.SemiBold),
)
