/*
 * Screen spec for the licenses screen: a fixed "licenses" route with no arguments, deep links or
 * options, whose content shows LicensesView.
 */
package com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavOptions
import com.galnomex.tagidconfig.features.licenses.LicensesView

object LicensesScreenSpec : ScreenSpec {
    override val route: String
        get() = "licenses"

    /**
     * The route has no placeholders, so the navigation target is the route string unchanged,
     * "licenses".
     */
    override fun createRoute() = route

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val navOptions: NavOptions?
        get() = null

    @Composable
    override fun Content(navController: NavController, navBackStackEntry: NavBackStackEntry) {
        // The navController and back stack entry are not passed on; the view gets no parameters.
        LicensesView()
    }
}
