/*
 * Holds the two required strings that ScanTagIdInputParametersJsonAdapter reads and writes.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScanTagIdInputParameters(
        val password: String,
        val publicKey: String,
)
