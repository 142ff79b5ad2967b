/*
 * Marker type implemented by error resources such as DefaultErrorResource; it declares no members.
 */
package com.galnomex.tagidconfig.errors

interface ErrorResource
