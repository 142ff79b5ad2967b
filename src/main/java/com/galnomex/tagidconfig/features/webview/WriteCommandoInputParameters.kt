/*
 * Three required strings, password, offset and value, mapped to JSON by its adapter.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteCommandoInputParameters(
    val password: String,
    val offset: String,
    val value: String
)
