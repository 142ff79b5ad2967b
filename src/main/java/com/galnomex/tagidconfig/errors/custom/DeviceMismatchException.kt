/*
 * Singleton NfcException with fixed error code 5, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object DeviceMismatchException : NfcException(5)
