/*
 * Maps each permission to the string resource IDs of its rationale title and message; Camera is
 * the only case.
 */
package com.galnomex.tagidconfig.presentation.components.permission

import androidx.annotation.StringRes
import com.galnomex.tagidconfig.R

sealed class PermissionResource(
    @StringRes val permissionRationaleTitle: Int,
    @StringRes val permissionRationaleMessage: Int
) {
    object Camera : PermissionResource(
        R.string.permissionRationale_camera_title,
        R.string.permissionRationale_camera_message
    )
}
