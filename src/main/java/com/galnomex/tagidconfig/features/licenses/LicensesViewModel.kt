/*
 * Loads a bundled JSON list of dependencies once, at construction, and publishes it as UI state.
 * It then handles user actions by opening the first license link in a custom tab or by asking the
 * navigator to go back. The init block fills the private mutable flow, the screen reads it through
 * the read-only uiState, and user actions come back through onAction.
 */
package com.galnomex.tagidconfig.features.licenses

import android.app.Application
import androidx.lifecycle.ViewModel
import com.galnomex.tagidconfig.business.models.Dependency
import com.galnomex.tagidconfig.business.util.CustomTabHelper
import com.galnomex.tagidconfig.presentation.compose.StateViewModel
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.BackNavigation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LicensesViewModel(
    private val application: Application,
    val moshi: Moshi,
    private val navigator: Navigator
) : ViewModel(),
    StateViewModel<LicensesViewModel.UiState, LicensesViewModel.UiAction> {
    data class UiState(val dependencies: List<Dependency> = listOf())

    sealed class UiAction {
        class OnDependencyClicked(val dependency: Dependency) : UiAction()
        object OnBackClicked : UiAction()
    }

    private val _uiState = MutableStateFlow(UiState())

    override val uiState: StateFlow<UiState> = _uiState

    init {
        val type = Types.newParameterizedType(List::class.java, Dependency::class.java)
        val jsonAdapter: JsonAdapter<List<Dependency>> = moshi.adapter(type)
        // The asset is read synchronously while the view model is being built. A JSON null result
        // becomes an empty list, but a missing file or malformed JSON throws out of the
        // constructor.
        application.assets.open("open_source_licenses.json").bufferedReader()
            .use { it.readText() }
            .let { jsonAdapter.fromJson(it) }
            .let { _uiState.value = UiState(it ?: emptyList()) }
    }

    override fun onAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.OnDependencyClicked -> {
                uiAction.dependency.licenses.firstOrNull()?.licenseUrl
                    ?.replace("http://", "https://")
                    ?.let { CustomTabHelper.openCustomTab(application, it) }
            }
            UiAction.OnBackClicked -> navigator.navigateTo(BackNavigation)
        }
    }
}
