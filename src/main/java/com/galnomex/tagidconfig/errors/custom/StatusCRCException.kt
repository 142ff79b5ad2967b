/*
 * Singleton NfcException with fixed error code 3, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object StatusCRCException : NfcException(3)
