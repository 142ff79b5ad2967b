/*
 * Shows a permission rationale as an alert whose title and message come from the given
 * PermissionResource, and offers to open settings or cancel. All three exits (settings button,
 * cancel button, dismissal) end by calling onDismiss, so the caller can stop showing it.
 */
package com.galnomex.tagidconfig.presentation.components.permission

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.presentation.binding.openSettings
import com.galnomex.tagidconfig.presentation.components.Alert
import com.galnomex.tagidconfig.presentation.viewservices.dialog.ButtonModel
import com.galnomex.tagidconfig.presentation.viewservices.dialog.DialogModel

/**
 * The context is kept only so that the positive button can open settings.
 */
class AlertPermissionPresenter(private val context: Context) : PermissionPresenter {

    @Composable
    override fun Show(permissionResource: PermissionResource, onDismiss: () -> Unit) {

        // Settings open before onDismiss runs. The strings are resolved with stringResource, so
        // Show must run inside composition.
        Alert(
            model = DialogModel(
                title = stringResource(permissionResource.permissionRationaleTitle),
                message = stringResource(permissionResource.permissionRationaleMessage),
                positiveButton = ButtonModel(
                    caption = stringResource(R.string.common_button_openSettings),
                    action = {
                        context.openSettings()
                        onDismiss()
                    }
                ),
                negativeButton = ButtonModel(
                    caption = stringResource(R.string.common_button_cancel),
                    action = {
                        onDismiss()
                    }
                ),
                onDismiss = {
                    onDismiss()
                }
            )
        )
    }
}
