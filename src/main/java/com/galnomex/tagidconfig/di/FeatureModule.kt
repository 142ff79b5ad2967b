/*
 * Koin module supplying the feature view models, with every constructor argument resolved by
 * get().
 */
package com.galnomex.tagidconfig.di

import androidx.lifecycle.SavedStateHandle

import com.galnomex.tagidconfig.features.licenses.LicensesViewModel
import com.galnomex.tagidconfig.features.webview.WebBrowserViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val featureModule = module {
    // factory gives each injection a new, empty SavedStateHandle.
    factory { SavedStateHandle() }
    viewModel { WebBrowserViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { LicensesViewModel(get(), get(), get()) }
}
