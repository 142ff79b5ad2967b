/*
 * Tracks whether the app is in the foreground and when it last went to the background, as two
 * flows set from lifecycle callbacks; it only updates once added to a lifecycle.
 */
package com.galnomex.tagidconfig.presentation.viewservices

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class AppLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Starts at construction time, so collectors get a timestamp even before any stop.
     */
    private val _onBackgroundTime = MutableStateFlow(LocalDateTime.now())
    val onBackgroundTime: Flow<LocalDateTime> = _onBackgroundTime
    private val _isForeground = MutableStateFlow(false)
    val isForeground: Flow<Boolean> = _isForeground

    override fun onStart(owner: LifecycleOwner) {
        _isForeground.tryEmit(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        // The time is recorded before foreground turns false.
        _onBackgroundTime.tryEmit(LocalDateTime.now())
        _isForeground.tryEmit(false)
    }
}
