/*
 * Converts ScanTagIdInputParameters to and from a JSON object with two required string names,
 * "password" and "publicKey". fromJson matches each name against a fixed options list, skips
 * unknown names and builds the value only after the closing brace. toJson writes both names in a
 * fixed order.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ScanTagIdInputParametersJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ScanTagIdInputParameters>() {

    private val _JsonReader_optionsAdapter = JsonReader.Options.of(
    "password",
    "publicKey"
)

    /**
     * One string adapter serves both properties, because they share the same type and have no
     * qualifier annotations.
     */
    private val _stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password")

    override fun fromJson(reader: JsonReader): ScanTagIdInputParameters {
        var password_: String? = null
        var publicKey_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "password", 1 for "publicKey" and -1 for any other name.
            // Unknown names and their values are skipped whole, including nested objects.
            when (reader.selectName(_JsonReader_optionsAdapter)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws at once, even if a valid value for the same name
                    // came earlier in the object.
                    password_ = _stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                }
                1 -> {
                    publicKey_ = _stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey", "publicKey", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so an object that lacks both names reports password
        // first.
        return ScanTagIdInputParameters(password_ ?: throw Util.missingProperty("password", "password", reader),
                publicKey_ ?: throw Util.missingProperty("publicKey", "publicKey", reader)
        )
    }

    /**
     * A null value is rejected here; wrapping the adapter with nullSafe lets it write JSON null
     * instead.
     */
    override fun toJson(writer: JsonWriter, value_: ScanTagIdInputParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        _stringAdapter.toJson(writer, value_.password)

        writer.name("publicKey")
        _stringAdapter.toJson(writer, value_.publicKey)

        writer.endObject()
    }

    /**
     * Capacity 46 equals the 21-character prefix, the 24-character type name and the closing
     * bracket.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("ScanTagIdInputParameters")
        append(')')
    }
}
