/*
 * Categories that ErrorHandler uses to choose which provider callback builds the resource.
 */
package com.galnomex.tagidconfig.errors

enum class ErrorType {
    Unauthorized,
    Forbidden,
    CommonHttpError,
    Offline,
    Unknown
}
