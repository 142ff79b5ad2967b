/*
 * Single-field Moshi model for JSON error objects, carrying one integer error code.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResult(val errorCode: Int)
