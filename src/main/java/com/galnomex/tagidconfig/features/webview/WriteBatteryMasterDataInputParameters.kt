/*
 * Holds a password, a public key and a data string, each required and non-null.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteBatteryMasterDataInputParameters(
        val password: String,
        val publicKey: String,
        val data: String,
)
