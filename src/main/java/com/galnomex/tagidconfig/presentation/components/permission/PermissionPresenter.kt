/*
 * Contract for composables that show a permission rationale and report, through onDismiss, when it
 * closes.
 */
package com.galnomex.tagidconfig.presentation.components.permission

import androidx.compose.runtime.Composable

interface PermissionPresenter {

    @Composable
    fun Show(permissionResource: PermissionResource, onDismiss: () -> Unit)
}
