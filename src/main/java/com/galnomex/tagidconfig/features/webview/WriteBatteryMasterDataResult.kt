/*
 * Holds the successful and powerStatus booleans and the required deviceStatus string.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WriteBatteryMasterDataResult(
    val successful: Boolean,
    val deviceStatus: String,
    val powerStatus: Boolean
)
