/*
 * Declares the app's Koin dependency graph: most services are singletons shared across the app,
 * while the system ConnectivityManager and Moshi are factories rebuilt on each request. Each get()
 * call is resolved by Koin from the type of the matching constructor parameter.
 */
package com.galnomex.tagidconfig.di

import android.content.Context
import android.net.ConnectivityManager
import com.galnomex.tagidconfig.business.NfcRepository
import com.galnomex.tagidconfig.business.NfcRepositoryImpl
import com.galnomex.tagidconfig.business.hardware.HardwareRepository
import com.galnomex.tagidconfig.business.hardware.HardwareRepositoryImpl
import com.galnomex.tagidconfig.business.util.ConnectivityUtil
import com.galnomex.tagidconfig.errors.ErrorHandler
import com.galnomex.tagidconfig.errors.resourceprovider.ErrorResourceProviderFactory
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.galnomex.tagidconfig.presentation.viewservices.AppLifecycleObserver
import com.galnomex.tagidconfig.presentation.viewservices.AppNetworkObserver
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule = module {

    // ViewServices
    single { AppLifecycleObserver() }

    single { AppNetworkObserver(get()) }

    // Navigator
    single { Navigator() }

    // Connectivity
    factory { androidApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    // Koin creates singles lazily, so the network callback is registered once, when
    // ConnectivityUtil is first resolved, not at app start.
    single { ConnectivityUtil(get()).apply { registerNetworkCallback() } }

    // ErrorHandler
    single { ErrorResourceProviderFactory(get()) }
    single { ErrorHandler(get(), get()) }

    // CoroutineScope without Dispatcher
    single { CoroutineScope(SupervisorJob()) }

    // bind also exposes this single instance under the NfcRepository interface, so both types
    // resolve to the same object.
    single { NfcRepositoryImpl() } bind NfcRepository::class
    // Both constructor arguments are resolved by type when the singleton is first requested.
    single { HardwareRepositoryImpl(get(), get()) } bind HardwareRepository::class

    // Moshi
    factory { Moshi.Builder().build() }
}
