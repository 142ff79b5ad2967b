/*
 * Caption and optional click action for a dialog button, with no action by default.
 */
package com.galnomex.tagidconfig.presentation.viewservices.dialog

data class ButtonModel(
    val caption: String,
    val action: (() -> Unit)? = null
)
