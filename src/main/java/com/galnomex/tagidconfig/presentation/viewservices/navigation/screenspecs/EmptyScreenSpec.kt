/*
 * Open base spec in which every member is empty: a blank route, no arguments or deep links, null
 * options, and content that draws nothing.
 */
package com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavOptions

/**
 * Subclasses such as BackNavigation get all these empty values and override only what they need.
 */
open class EmptyScreenSpec : ScreenSpec {
    override val route: String
        get() = ""

    /**
     * Overrides the interface default with the same blank result.
     */
    override fun createRoute() = ""

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val navOptions: NavOptions?
        get() = null

    @Composable
    override fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry) {
    }
}
