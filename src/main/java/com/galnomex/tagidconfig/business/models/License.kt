/*
 * JSON model of a license text and its URL, read from the "license_url" key.
 */
package com.galnomex.tagidconfig.business.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class License(
    val license: String,
    @Json(name = "license_url")
    val licenseUrl: String
) {
    companion object
}
