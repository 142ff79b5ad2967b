/*
 * Describes one third-party dependency and its licenses; JSON that omits description, developers,
 * url or year gets the defaults declared here.
 */
package com.galnomex.tagidconfig.business.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Dependency (
    val project : String,
    val description : String? = null,
    val version : String,
    val developers : List<String> = emptyList(),
    val url : String? = null,
    val year: String? = null,
    val licenses : List<License>,
    val dependency : String
) {
    companion object
}
