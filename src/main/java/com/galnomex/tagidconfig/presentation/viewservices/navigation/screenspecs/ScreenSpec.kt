/*
 * Contract for a navigable screen: a route pattern, a concrete route to navigate to, optional
 * arguments, deep links and options, plus composable content.
 */
package com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavOptions

interface ScreenSpec {
    val route: String
    /**
     * Defaults to an empty string, so specs that don't override it yield a blank route.
     */
    fun createRoute(): String = ""
    val arguments: List<NamedNavArgument>
        get() = emptyList()
    val deepLinks: List<NavDeepLink>
        get() = emptyList()
    val navOptions: NavOptions?
        get() = null
    @Composable
    fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry)

    companion object {
        // Holds the two specs listed here; BackNavigation and other EmptyScreenSpec subclasses are
        // not included.
        val allScreens: List<ScreenSpec> = listOf(
            WebBrowserScreenSpec,
            LicensesScreenSpec,
        )
    }
}
