/*
 * Registers storage singletons with Koin: AppSettingsImpl exposed as AppSettings, and one
 * SharedPreferences file whose keys and values are both encrypted.
 */
package com.galnomex.tagidconfig.di

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.galnomex.tagidconfig.business.storage.AppSettings
import com.galnomex.tagidconfig.business.storage.AppSettingsImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val storageModule: Module = module {

    // singleOf fills AppSettingsImpl's constructor arguments from this Koin graph, and bind lets
    // callers request it by the AppSettings interface.
    singleOf(::AppSettingsImpl) bind AppSettings::class

    single<SharedPreferences> {
        // getOrCreate reuses the same keystore alias on later launches, which keeps the existing
        // "appPreferences" file decryptable.
        val mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
            "appPreferences",
            mainKeyAlias,
            get<Context>(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
