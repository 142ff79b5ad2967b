/*
 * Tracks whether the default network has validated internet access and exposes the latest answer
 * as a boolean snapshot. The value is seeded from the active network at construction. Once
 * registerNetworkCallback is called on API 24 or later, the default-network callback keeps it
 * current. On older versions it keeps its initial value.
 */
package com.galnomex.tagidconfig.business.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresApi

import kotlinx.coroutines.flow.MutableStateFlow

class ConnectivityUtil(private val connectivityManager: ConnectivityManager) {

    /**
     * Seeded at construction so a read before any callback still reflects the network active at
     * that moment.
     */
    private val hasInternetConnection = MutableStateFlow(
        doesNetworkHaveInternet(connectivityManager.activeNetwork)
    )

    @RequiresApi(Build.VERSION_CODES.N)
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            hasInternetConnection.value = doesNetworkHaveInternet(network)
        }

        // A new network is usually validated only after onAvailable.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            hasInternetConnection.value = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Losing the default network counts as offline until a later callback reports a
            // validated network.
            hasInternetConnection.value = false
        }
    }

    fun registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        }
    }

    /**
     * A null network or missing capabilities yields false.
     */
    private fun doesNetworkHaveInternet(network: Network?): Boolean =
        connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false

    fun hasInternetConnection() = hasInternetConnection.value
}
