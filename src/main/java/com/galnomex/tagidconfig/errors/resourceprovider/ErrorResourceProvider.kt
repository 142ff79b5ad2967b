/*
 * Maps each error category to a result of type T, such as a dialog or snackbar resource.
 */
package com.galnomex.tagidconfig.errors.resourceprovider

import com.galnomex.tagidconfig.errors.Error

interface ErrorResourceProvider<T> {
    fun onUnAuthorized(error: Error): T
    fun onForbidden(error: Error): T
    fun onCommonHttpError(error: Error): T
    fun onOffline(error: Error): T
    fun onUnknown(error: Error): T
}
