/*
 * Singleton NfcException with fixed error code 2, shared on every throw.
 */
package com.galnomex.tagidconfig.errors.custom

object UnknownTargetException : NfcException(2)
