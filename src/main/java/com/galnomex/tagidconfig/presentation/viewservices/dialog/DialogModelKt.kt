/*
 * Turns an error resource into a dialog with only a positive button, and uses an empty message
 * when the text is null.
 */
@file:JvmName("DialogModelKt")

package com.galnomex.tagidconfig.presentation.viewservices.dialog

import com.galnomex.tagidconfig.errors.DefaultErrorResource

fun DefaultErrorResource.toDialogModel(onDismiss: () -> Unit) = DialogModel(
    title = title,
    message = text ?: "",
    positiveButton = ButtonModel(primaryActionText, primaryAction),
    onDismiss = onDismiss
)
