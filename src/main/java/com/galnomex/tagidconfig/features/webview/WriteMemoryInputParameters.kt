/*
 * The text fields of a memory write request; only password may be null.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteMemoryInputParameters(
  val password: String?,
  val offset: String,
  val length: String,
  val data: String,
)
