/*
 * Builds the app's animated navigation host and forwards the navigation requests emitted by the
 * Navigator to the NavHostController. Every screen in ScreenSpec.allScreens registers its route,
 * arguments and deep links, and renders its own content when shown. Navigation starts at the web
 * browser spec's route.
 */
package com.galnomex.tagidconfig.features.main

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.BackNavigation
import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.ScreenSpec
import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.WebBrowserScreenSpec
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun AppNavHost(
    navController: NavHostController,
    navigator: Navigator
) {
    // Because the key is constant, this collector starts once when the composable enters
    // composition. It survives recompositions and is cancelled when the composable leaves.
    LaunchedEffect(key1 = "navigation") {
        navigator.sharedFlow
            .onEach {
                when (it) {
                    // BackNavigation pops one entry off the back stack. Any other spec is
                    // navigated to through the route it builds and its own navOptions.
                    BackNavigation -> navController.navigateUp()
                    else -> navController.navigate(it.createRoute(), it.navOptions)
                }
            }
            .launchIn(this)
    }

    AnimatedNavHost(
        navController = navController,
        startDestination = WebBrowserScreenSpec.route
    ) {
        ScreenSpec.allScreens.forEach { screen ->
            composable(
                screen.route,
                screen.arguments,
                screen.deepLinks
            ) { screen.Content(navController, it) }
        }
    }
}
