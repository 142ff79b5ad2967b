/*
 * Singleton NfcException with fixed error code 7, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object NfcNotAvailableException : NfcException(7)
