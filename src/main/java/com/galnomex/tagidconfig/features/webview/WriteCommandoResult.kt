/*
 * Two required booleans, successful and powerStatus, exchanged as JSON.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteCommandoResult(
    val successful: Boolean,
    val powerStatus: Boolean
)
