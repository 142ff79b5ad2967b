/*
 * Defines a navigation destination with a fixed route and no arguments, whose content shows
 * WebBrowserView without using the controller or back-stack entry.
 */
package com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.galnomex.tagidconfig.features.webview.WebBrowserView

object WebBrowserScreenSpec : ScreenSpec {

    override val route = "webview"

    /**
     * Returns the bare route unchanged, since this destination has no arguments to add.
     */
    override fun createRoute() = route

    @Composable
    override fun Content(
        navController: NavController,
        navBackStackEntry: NavBackStackEntry,
    ) {
        WebBrowserView()
    }
}
