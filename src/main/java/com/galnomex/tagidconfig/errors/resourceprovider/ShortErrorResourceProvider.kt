/*
 * Produces SnackBarErrorResource values that hold only a title string. Most categories build the
 * full dialog resource through the wrapped DefaultErrorResourceProvider and keep only its title,
 * discarding the message, icon and action. Offline instead reads the no-network title directly
 * from this class's own resourceContext.
 */
package com.galnomex.tagidconfig.errors.resourceprovider

import android.content.Context
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.errors.Error
import com.galnomex.tagidconfig.errors.SnackBarErrorResource

/**
 *  provides strings for short messages e.g. snackbar, chip, etc.
 */
open class ShortErrorResourceProvider(
    private val resourceContext: Context,
    private val defaultErrorResourceProvider: DefaultErrorResourceProvider
) : ErrorResourceProvider<SnackBarErrorResource> {

    override fun onUnAuthorized(error: Error): SnackBarErrorResource {
        return SnackBarErrorResource(defaultErrorResourceProvider.onUnAuthorized(error).title)
    }

    override fun onForbidden(error: Error): SnackBarErrorResource {
        return SnackBarErrorResource(defaultErrorResourceProvider.onForbidden(error).title)
    }

    override fun onUnknown(error: Error): SnackBarErrorResource {
        return SnackBarErrorResource(defaultErrorResourceProvider.onUnknown(error).title)
    }

    override fun onCommonHttpError(error: Error): SnackBarErrorResource {
        return SnackBarErrorResource(defaultErrorResourceProvider.onCommonHttpError(error).title)
    }

    /**
     * Uses the same string id as the dialog provider's offline title, but through this class's
     * context, which may differ from the wrapped provider's.
     */
    override fun onOffline(error: Error): SnackBarErrorResource {
        return SnackBarErrorResource(resourceContext.getString(R.string.error_no_network_tile))
    }
}
