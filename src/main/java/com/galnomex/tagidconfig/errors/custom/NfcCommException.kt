/*
 * Singleton NfcException with fixed error code 1, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object NfcCommException : NfcException(1)
