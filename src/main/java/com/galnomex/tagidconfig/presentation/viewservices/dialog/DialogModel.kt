/*
 * Dialog contents: title, message, a required positive button, an optional negative button, and a
 * dismiss callback.
 */
package com.galnomex.tagidconfig.presentation.viewservices.dialog

data class DialogModel(
    val title: String,
    val message: String,
    val positiveButton: ButtonModel,
    val negativeButton: ButtonModel? = null,
    val onDismiss: () -> Unit
)
