/*
 * Starts Koin for the whole process with the app, feature and storage modules, then registers an
 * observer resolved from that container on the process-wide lifecycle, so it sees foreground and
 * background changes of the app as a whole.
 */
package com.galnomex.tagidconfig.application

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.galnomex.tagidconfig.di.appModule
import com.galnomex.tagidconfig.di.featureModule
import com.galnomex.tagidconfig.di.storageModule
import com.galnomex.tagidconfig.presentation.viewservices.AppLifecycleObserver
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import kotlin.LazyThreadSafetyMode

class TagidApplication : Application() {

    /**
     * Resolved lazily because the Koin scope exists only once startKoin has run in onCreate, so it
     * must not be read before then.
     */
    private val appLifecycleObserver: AppLifecycleObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@TagidApplication)
            modules(appModule, featureModule, storageModule)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }
}
