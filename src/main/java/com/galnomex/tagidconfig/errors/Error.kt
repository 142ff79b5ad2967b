/*
 * Pairs a classified ErrorType with the Throwable it was derived from.
 */
package com.galnomex.tagidconfig.errors

data class Error(val type: ErrorType, val throwable: Throwable)
