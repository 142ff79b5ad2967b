/*
 * Opens a URL in a Custom Tab whose toolbar is tinted with the theme's red, logging rather than
 * throwing if the launch fails.
 */
package com.galnomex.tagidconfig.business.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb

import com.galnomex.tagidconfig.presentation.compose.theme.Colors

import timber.log.Timber

class CustomTabHelper {
    companion object {
        fun openCustomTab(context: Context, url: String) {
            try {
                val customTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(Colors().red.toArgb())
                    .build()

                val customTabsIntent = CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(customTabColorSchemeParams)
                    .build()

                customTabsIntent.intent.apply {
                    data = Uri.parse(url)
                    // NEW_TASK lets the launch work from a non-Activity context such as the
                    // application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.run {
                    // Passes the tab's start animation bundle so its configured transition is
                    // used.
                    context.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
                }
            } catch (ex: Exception) {
                // Any exception, such as when no app can handle the URL, is swallowed after
                // logging.
                Timber.tag("CustomTabHelper").e(ex, "Failed to open url: $url")
            }
        }
    }
}
