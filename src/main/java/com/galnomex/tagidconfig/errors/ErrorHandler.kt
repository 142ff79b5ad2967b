/*
 * Turns a Throwable into a UI error resource for a dialog, a snackbar or an inline view. Each
 * public method picks a provider, either the caller's or one built by the factory, then hands off
 * to handleError. handleError runs an optional custom handler and classifies the throwable. A
 * non-null custom result wins; otherwise the classified ErrorType selects which provider callback
 * builds the resource.
 */
package com.galnomex.tagidconfig.errors

import android.content.Context
import com.galnomex.tagidconfig.business.util.ConnectivityUtil
import com.galnomex.tagidconfig.errors.custom.OfflineException
import com.galnomex.tagidconfig.errors.resourceprovider.DefaultErrorResourceProvider
import com.galnomex.tagidconfig.errors.resourceprovider.ErrorResourceProvider
import com.galnomex.tagidconfig.errors.resourceprovider.ErrorResourceProviderFactory
import com.galnomex.tagidconfig.errors.resourceprovider.ShortErrorResourceProvider
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ErrorHandler(
    private val connectivityUtil: ConnectivityUtil,
    private val resourceProviderFactory: ErrorResourceProviderFactory
) {

    /**
     * Classifies into only two types: Offline when isOfflineError holds, and Unknown for every
     * other throwable.
     */
    private fun mapToError(throwable: Throwable): Error =
        if (isOfflineError(throwable = throwable)) {
            Error(type = ErrorType.Offline, throwable = throwable)
        } else {
            Error(type = ErrorType.Unknown, throwable = throwable)
        }

    private fun isOfflineError(throwable: Throwable): Boolean =
        if (throwable is OfflineException) {
            true
        } else {
            // DNS and socket failures count as offline only when the device also reports no
            // connection, so a SocketTimeoutException while connected maps to Unknown.
            !connectivityUtil.hasInternetConnection()
                    && (throwable is UnknownHostException || throwable is SocketTimeoutException || throwable is SocketException)
        }

    /**
     * Dispatches each ErrorType to its matching provider callback; because the when is exhaustive,
     * a new enum value needs a branch here.
     */
    private fun <T> mapToErrorResource(
        error: Error,
        errorResourceProvider: ErrorResourceProvider<T>
    ): T =
        when (error.type) {
            ErrorType.Forbidden -> errorResourceProvider.onForbidden(error)
            ErrorType.Unauthorized -> errorResourceProvider.onUnAuthorized(error)
            ErrorType.CommonHttpError -> errorResourceProvider.onCommonHttpError(error)
            ErrorType.Unknown -> errorResourceProvider.onUnknown(error)
            ErrorType.Offline -> errorResourceProvider.onOffline(error)
        }

    private fun <T> handleError(
        throwable: Throwable,
        errorResourceProvider: ErrorResourceProvider<T>,
        customErrorHandler: ((Throwable) -> T)? = null
    ): T {
        // The custom handler runs first, and mapToError still runs, so the connectivity check
        // happens even when the custom result is used. A null from the handler falls back to the
        // provider.
        val customResource = customErrorHandler?.invoke(throwable)
        val error = mapToError(throwable = throwable)
        return customResource
            ?: mapToErrorResource(
                error = error,
                errorResourceProvider = errorResourceProvider
            )
    }

    fun handleErrorDialog(
        throwable: Throwable,
        errorResourceProvider: DefaultErrorResourceProvider? = null,
        customErrorHandler: ((Throwable) -> DefaultErrorResource)? = null
    ): DefaultErrorResource {
        // Without a caller-supplied provider, the factory's dialog provider is used.
        val provider =
            errorResourceProvider ?: resourceProviderFactory.createDialogErrorResourceProvider()
        return handleError(throwable, provider, customErrorHandler)
    }

    fun handleErrorSnackBar(
        context: Context,
        throwable: Throwable,
        shortErrorResourceProvider: ShortErrorResourceProvider? = null,
        customErrorHandler: ((Throwable) -> SnackBarErrorResource)? = null
    ): SnackBarErrorResource {
        // The context is only needed to build the default short provider and goes unused when a
        // provider is supplied.
        val provider = shortErrorResourceProvider ?: resourceProviderFactory
            .createShortErrorResourceProvider(context)
        return handleError(throwable, provider, customErrorHandler)
    }

    fun handleErrorInline(
        throwable: Throwable,
        retryAction: (() -> Unit)? = null,
        errorResourceProvider: DefaultErrorResourceProvider? = null,
        customErrorHandler: ((Throwable) -> DefaultErrorResource)? = null
    ): DefaultErrorResource {
        // retryAction reaches only a factory-built inline provider, so it is ignored when
        // errorResourceProvider is given.
        val provider = errorResourceProvider ?: resourceProviderFactory
            .createInlineErrorResourceProvider(retryAction = retryAction)
        return handleError(throwable, provider, customErrorHandler)
    }
}
