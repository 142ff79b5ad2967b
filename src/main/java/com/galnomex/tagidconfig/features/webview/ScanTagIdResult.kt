/*
 * Holds a scanned device's identifier, its status text and its power flag.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScanTagIdResult(
        val deviceId: String,
        val deviceStatus: String,
        val powerStatus: Boolean,
)
