/*
 * Reply to a memory read, holding a success flag and the data string.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadMemoryResult(val successful: Boolean, val data: String)
