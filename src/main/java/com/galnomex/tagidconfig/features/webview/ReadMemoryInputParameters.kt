/*
 * Request body for a memory read, with an optional password and required offset and length
 * strings.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadMemoryInputParameters(
    val password: String?,
    val offset: String,
    val length: String,
)
