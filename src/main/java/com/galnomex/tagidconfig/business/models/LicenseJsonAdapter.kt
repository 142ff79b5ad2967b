/*
 * Moshi adapter that reads and writes a License as a JSON object with two required string fields,
 * "license" and "license_url". fromJson collects both fields in any order, skips unknown keys, and
 * builds the License only after the object closes, while toJson always writes both keys in a fixed
 * order.
 */
package com.galnomex.tagidconfig.business.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<License>() {
    /**
     * Indices 0 and 1 match the when branches in fromJson, so the order here must not change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license", "license_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "license"
    )

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("License")
        append(')')
    }

    override fun fromJson(reader: JsonReader): License {
        var license: String? = null
        var licenseUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options, and those entries are skipped along
            // with their values.
            when (reader.selectName(options)) {
                0 -> license = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "license", "license", reader
                )
                1 -> licenseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "licenseUrl", "license_url", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared, as in {"license":"x"}, throws here rather than leaving a null
        // field.
        return License(
            license = license ?: throw Util.missingProperty("license", "license", reader),
            licenseUrl = licenseUrl ?: throw Util.missingProperty("licenseUrl", "license_url",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: License?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license")
        stringAdapter.toJson(writer, value_.license)
        writer.name("license_url")
        stringAdapter.toJson(writer, value_.licenseUrl)
        writer.endObject()
    }
}
