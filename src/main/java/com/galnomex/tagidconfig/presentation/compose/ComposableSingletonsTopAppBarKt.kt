/*
 * Keeps the top app bar's icon and preview lambdas as object fields, so each lambda instance is
 * created once and then reused.
 */
package com.galnomex.tagidconfig.presentation.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.galnomex.tagidconfig.presentation.compose.theme.Theme

/**
 * Composable lambdas used by the top app bar: back icon, close icon and a preview.
 */
internal object ComposableSingletonsTopAppBarKt {
  /**
   * Both icons pass null as their content description and use the theme's red tint.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(
          Icons.Filled.ArrowBack,
          null,
          tint = Theme.colors.red,
      )
  }

  internal val closeIcon: @Composable () -> Unit = {
      Icon(
          Icons.Filled.Close,
          null,
          tint = Theme.colors.red,
      )
  }

  /**
   * Renders TopAppBar with the text Licenses and two empty callbacks.
   */
  internal val preview: @Composable () -> Unit = {
      TopAppBar("Licenses", {}, {})
  }
}
