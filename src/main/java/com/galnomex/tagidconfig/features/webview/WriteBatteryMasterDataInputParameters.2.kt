package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

/**
 * All three fields are required non-null strings, so JSON lacking any of them cannot be parsed
 * into this class.
 */
@JsonClass(generateAdapter = true)
data class WriteBatteryMasterDataInputParameters(
    val password: String,
    val publicKey: String,
    val data: String
)
