/*
 * Builds a DefaultErrorResource for each error category by resolving title, message and button
 * strings through the given Context and pairing them with an icon and an optional click action.
 * Every category except offline shares the general title, message and error icon, so callers tell
 * those categories apart only by which callback runs. The callbacks and button text are mutable
 * vars, so changing them affects resources created afterwards but not ones already returned.
 */
package com.galnomex.tagidconfig.errors.resourceprovider

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.errors.DefaultErrorResource
import com.galnomex.tagidconfig.errors.Error

open class DefaultErrorResourceProvider(
    private val resourceContext: Context,
    var unAuthorizedPrimaryAction: (() -> Unit)? = null,
    var forbiddenPrimaryAction: (() -> Unit)? = null,
    var commonHttpErrorPrimaryAction: (() -> Unit)? = null,
    var offlinePrimaryAction: (() -> Unit)? = null,
    var unknownPrimaryAction: (() -> Unit)? = null,
    var defaultPrimaryActionTextRes: Int = R.string.common_button_ok
) : ErrorResourceProvider<DefaultErrorResource> {

    /**
     * Resolves all three string ids with getString here, so the returned resource holds text, not
     * ids, while the icon stays a drawable id. The primaryActionTextRes default is read from
     * defaultPrimaryActionTextRes at each call, so a later change to that var takes effect; a null
     * primaryAction is passed through as null.
     */
    private fun createDialogResource(
        @StringRes titleRes: Int,
        @StringRes msgRes: Int,
        @DrawableRes iconRes: Int,
        @StringRes primaryActionTextRes: Int = defaultPrimaryActionTextRes,
        primaryAction: (() -> Unit)? = null
    ): DefaultErrorResource {
        return DefaultErrorResource(
            resourceContext.getString(titleRes),
            resourceContext.getString(msgRes),
            iconRes,
            resourceContext.getString(primaryActionTextRes),
            primaryAction
        )
    }

    /**
     * Same strings and icon as forbidden, HTTP and unknown; only the attached action differs.
     */
    override fun onUnAuthorized(error: Error): DefaultErrorResource {
        return createDialogResource(
            R.string.error_general_title,
            R.string.error_general_message,
            R.drawable.ic_error,
            primaryAction = unAuthorizedPrimaryAction
        )
    }

    override fun onForbidden(error: Error): DefaultErrorResource {
        return createDialogResource(
            R.string.error_general_title,
            R.string.error_general_message,
            R.drawable.ic_error,
            primaryAction = forbiddenPrimaryAction
        )
    }

    override fun onCommonHttpError(error: Error): DefaultErrorResource {
        return createDialogResource(
            R.string.error_general_title,
            R.string.error_general_message,
            R.drawable.ic_error,
            primaryAction = commonHttpErrorPrimaryAction
        )
    }

    /**
     * Only category with its own title, message and icon.
     */
    override fun onOffline(error: Error): DefaultErrorResource {
        return createDialogResource(
            R.string.error_no_network_tile,
            R.string.error_no_network_message,
            R.drawable.ic_wifi_off,
            primaryAction = offlinePrimaryAction
        )
    }

    override fun onUnknown(error: Error): DefaultErrorResource {
        return createDialogResource(
            R.string.error_general_title,
            R.string.error_general_message,
            R.drawable.ic_error,
            primaryAction = unknownPrimaryAction
        )
    }
}
