/*
 * IllegalStateException subtype with no message; each throw creates a fresh instance.
 */
package com.galnomex.tagidconfig.errors.custom

class InvalidCrcException : IllegalStateException()
