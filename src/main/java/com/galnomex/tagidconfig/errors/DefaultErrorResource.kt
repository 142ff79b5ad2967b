/*
 * Holds the title, optional text and icon, and primary action label and callback for an error
 * view.
 */
package com.galnomex.tagidconfig.errors

import androidx.annotation.DrawableRes

class DefaultErrorResource(
    val title: String,
    val text: String? = null,
    @DrawableRes
    val icon: Int? = null,
    val primaryActionText: String,
    val primaryAction: (() -> Unit)? = null
) : ErrorResource
