/*
 * Sealed base whose subclasses carry a fixed errorCode; object subclasses reuse one instance and
 * its stack trace.
 */
package com.galnomex.tagidconfig.errors.custom

sealed class NfcException(val errorCode: Int) : Exception()
