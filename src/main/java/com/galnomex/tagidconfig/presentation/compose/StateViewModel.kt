package com.galnomex.tagidconfig.presentation.compose

import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's view model: state flows out, user actions come in.
 */
interface StateViewModel<UiState, UiAction> {
    val uiState: StateFlow<UiState>

    fun onAction(uiAction: UiAction)
}
