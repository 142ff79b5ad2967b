/*
 * Shows a DialogModel as a Material AlertDialog, with the title in subtitle1 and the message in
 * body2. Dismiss requests from outside the buttons go straight to model.onDismiss.
 */
package com.galnomex.tagidconfig.presentation.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

import com.galnomex.tagidconfig.presentation.viewservices.dialog.DialogModel

@Composable
fun Alert(model: DialogModel) {
    AlertDialog(
        onDismissRequest = model.onDismiss,
        confirmButton = {
            TextButton(onClick = { model.positiveButton.action?.invoke() })
            {
                Text(model.positiveButton.caption.uppercase())
            }
        },
        dismissButton = {
            model.negativeButton?.let { negativeButton ->
                TextButton(onClick = { negativeButton.action?.invoke() })
                {
                    Text(negativeButton.caption.uppercase())
                }
            }
        },
        title = {
            Text(
                text = model.title,
                style = MaterialTheme.typography.subtitle1
            )
        },
        text = {
            Text(
                text = model.message,
                style = MaterialTheme.typography.body2
            )
        }
    )
}
