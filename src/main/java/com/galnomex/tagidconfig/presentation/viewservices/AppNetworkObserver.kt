/*
 * Reports network connectivity as a debounced boolean flow, driven by a connectivity callback that
 * is registered when the object is built.
 */
package com.galnomex.tagidconfig.presentation.viewservices

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

class AppNetworkObserver(context: Application) {
    private val _isNetworkConnected = MutableStateFlow(false)

    /**
     * Debounced by 500 ms, so a lost-then-available pair inside that window emits only the final
     * true; the flow starts from false until a callback fires.
     */
    @OptIn(FlowPreview::class)
    val isNetworkConnected: Flow<Boolean> = _isNetworkConnected.debounce(500)

    /**
     * Any call to onAvailable sets true and any call to onLost sets false; tryEmit on a
     * MutableStateFlow always succeeds and drops repeats of the same value.
     */
    private val networkCallback : NetworkCallback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            _isNetworkConnected.tryEmit(true)
        }

        override fun onLost(network: Network) {
            _isNetworkConnected.tryEmit(false)
        }
    }

    /**
     * Registration happens during construction, so callbacks may fire as soon as the instance
     * exists.
     */
    init {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        when {
            // From API 24 the callback follows the default network; older versions watch every
            // network that has internet capability.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            }
            else ->
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                    networkCallback
                )
        }
    }
}
