/*
 * Builds the error resource providers, resolving strings against the Application context rather
 * than an activity. The dialog and inline creators both go through one private builder that sets
 * the button text (OK or Retry) and the per-category actions, and the short provider wraps a
 * dialog provider built with default actions. The unauthorized action is always set, falling back
 * to logoutOnUnauthorized.
 */
package com.galnomex.tagidconfig.errors.resourceprovider

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.galnomex.tagidconfig.R

/**
 * @param application required for resource context
 */
class ErrorResourceProviderFactory(
    private val application: Application
) {

    private fun createDefaultErrorResourceProvider(
        @StringRes defaultPrimaryActionText: Int,
        unAuthorizedPrimaryAction: (() -> Unit)? = this::logoutOnUnauthorized,
        forbiddenPrimaryAction: (() -> Unit)? = null,
        commonHttpErrorPrimaryAction: (() -> Unit)? = null,
        offlinePrimaryAction: (() -> Unit)? = null,
        unknownPrimaryAction: (() -> Unit)? = null
    ): DefaultErrorResourceProvider {

        // The ?: means that passing null for unAuthorizedPrimaryAction still yields
        // logoutOnUnauthorized, so the unauthorized case is never left without an action; the
        // other actions stay null when null is passed.
        return DefaultErrorResourceProvider(
            resourceContext = application,
            unAuthorizedPrimaryAction = unAuthorizedPrimaryAction ?: this::logoutOnUnauthorized,
            forbiddenPrimaryAction = forbiddenPrimaryAction,
            commonHttpErrorPrimaryAction = commonHttpErrorPrimaryAction,
            offlinePrimaryAction = offlinePrimaryAction,
            unknownPrimaryAction = unknownPrimaryAction,
            defaultPrimaryActionTextRes = defaultPrimaryActionText
        )
    }

    /**
     * creates a error resource provider
     * that creates strings for the dialog title and message
     */
    fun createDialogErrorResourceProvider(
        unAuthorizedPrimaryAction: (() -> Unit)? = this::logoutOnUnauthorized,
        forbiddenPrimaryAction: (() -> Unit)? = null,
        commonHttpErrorPrimaryAction: (() -> Unit)? = null,
        offlinePrimaryAction: (() -> Unit)? = null,
        unknownPrimaryAction: (() -> Unit)? = null
    ): DefaultErrorResourceProvider {
        // Button text is OK and every action is forwarded as given, so a null action stays null
        // except for unauthorized.
        return createDefaultErrorResourceProvider(
            defaultPrimaryActionText = R.string.common_button_ok,
            commonHttpErrorPrimaryAction = commonHttpErrorPrimaryAction,
            unAuthorizedPrimaryAction = unAuthorizedPrimaryAction,
            forbiddenPrimaryAction = forbiddenPrimaryAction,
            offlinePrimaryAction = offlinePrimaryAction,
            unknownPrimaryAction = unknownPrimaryAction
        )
    }

    /**
     * creates a error resource provider
     * that offers a retry action for inline errors
     */
    fun createInlineErrorResourceProvider(
        unAuthorizedPrimaryAction: (() -> Unit)? = this::logoutOnUnauthorized,
        retryAction: (() -> Unit)? = null
    ): DefaultErrorResourceProvider {
        // One retryAction is shared by the forbidden, HTTP, offline and unknown cases, while
        // unauthorized keeps its own action. If retryAction is null, those buttons still show
        // Retry text but carry no action.
        return createDefaultErrorResourceProvider(
            defaultPrimaryActionText = R.string.common_button_retry,
            unAuthorizedPrimaryAction = unAuthorizedPrimaryAction,
            forbiddenPrimaryAction = retryAction,
            commonHttpErrorPrimaryAction = retryAction,
            offlinePrimaryAction = retryAction,
            unknownPrimaryAction = retryAction
        )
    }

    fun createShortErrorResourceProvider(
        resourceContext: Context? = null
    ): ShortErrorResourceProvider {
        // resourceContext only affects the short provider's own offline lookup; the wrapped dialog
        // provider still resolves its strings through the application.
        return ShortErrorResourceProvider(
            resourceContext = resourceContext ?: application,
            // short error resource provider doesn't need to know about actions, use dialog provider instead
            defaultErrorResourceProvider = createDialogErrorResourceProvider()
        )
    }

    /**
     * Default unauthorized action, referenced by both builders as this::logoutOnUnauthorized.
     */
    private fun logoutOnUnauthorized() {
        //TODO - not yet implemented
    }
}
