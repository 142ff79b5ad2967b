/*
 * Holds a sample composable that renders FullScreenErrorView with a fixed offline error.
 */
package com.galnomex.tagidconfig.presentation.components

import androidx.compose.runtime.Composable

import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.errors.DefaultErrorResource

/**
 * The trailing empty lambda is the primary action, so pressing Reload in this sample does nothing.
 */
object ComposableSingletonsFullScreenErrorViewKt {
  // Sample content showing the offline error screen
  internal val offlineErrorSample: @Composable () -> Unit = {
    FullScreenErrorView(errorResource =
        DefaultErrorResource(title = "Offline", text =
        "Please check your internet connection and try again...", icon =
        R.drawable.ic_error, primaryActionText = "Reload") {})
  }
}
