/*
 * Singleton NfcException with fixed error code 6, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object BMDDataWriteException : NfcException(6)
