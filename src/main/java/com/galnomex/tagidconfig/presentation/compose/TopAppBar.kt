/*
 * Wraps Material's TopAppBar with the app's white background and themed title; a back icon appears
 * only when onBackClicked is given, and a close action only when onCloseClicked is given.
 */
package com.galnomex.tagidconfig.presentation.compose

import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.galnomex.tagidconfig.presentation.compose.theme.Theme
import androidx.compose.material.TopAppBar as MaterialTopAppBar

/**
 * A null callback hides its icon.
 */
@Composable
fun TopAppBar(
    title: String,
    onBackClicked: (() -> Unit)?,
    onCloseClicked: (() -> Unit)? = null
) {
    MaterialTopAppBar(
        title = { Text(text = title, color = Theme.colors.darkGrey, style = Theme.typography.errorTitle) },
        navigationIcon = onBackClicked?.let {
            { IconButton(onClick = it, content = ComposableSingletonsTopAppBarKt.backIcon) }
        },
        actions = {
            onCloseClicked?.let { IconButton(onClick = it, content = ComposableSingletonsTopAppBarKt.closeIcon) }
        },
        backgroundColor = Theme.colors.white
    )
}
