/*
 * Singleton NfcException with fixed error code 4, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object ReceivedBMDDataException : NfcException(4)
