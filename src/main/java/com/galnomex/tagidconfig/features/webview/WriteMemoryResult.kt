/*
 * The result of a memory write: a single required success flag.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteMemoryResult(
  val successful: Boolean
)
