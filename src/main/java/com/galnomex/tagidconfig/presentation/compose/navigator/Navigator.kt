/*
 * Lets callers request navigation to a screen spec, which every active collector of sharedFlow
 * then receives.
 */
package com.galnomex.tagidconfig.presentation.compose.navigator

import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.ScreenSpec
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class Navigator {
    private val _sharedFlow = MutableSharedFlow<ScreenSpec>(extraBufferCapacity = 1)
    val sharedFlow: SharedFlow<ScreenSpec> = _sharedFlow.asSharedFlow()

    fun navigateTo(navTarget: ScreenSpec) {
        // Returns false and drops the target if the one-slot buffer is still full.
        _sharedFlow.tryEmit(navTarget)
    }
}
