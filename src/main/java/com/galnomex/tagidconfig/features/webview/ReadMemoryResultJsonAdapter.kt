/*
 * Converts ReadMemoryResult to and from a JSON object that holds a boolean "successful" and a
 * string "data", and both are required. fromJson walks the object's names and matches each one
 * against a fixed options list. It decodes known values with adapters fetched from the Moshi
 * instance when the adapter is built. toJson writes the two names in that same order.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReadMemoryResultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ReadMemoryResult>() {

    /**
     * The order here sets the index that selectName returns: 0 for "successful" and 1 for "data".
     * If you reorder it, the when branches must change to match.
     */
    private val _JsonReader_optionsAdapter = JsonReader.Options.of(
    "successful",
    "data"
)

    private val _booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "successful")

    private val _stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): ReadMemoryResult {
        var successful_: Boolean? = null
        var data_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a name repeats, the later value overwrites the earlier one, so the last one wins.
            // An explicit JSON null throws instead of being stored.
            when (reader.selectName(_JsonReader_optionsAdapter)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    successful_ = _booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successful", "successful", reader)
                }
                1 -> {
                    data_ = _stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
            }
        }
        reader.endObject()
        // A name missing from the input leaves its variable null, and that throws here. For
        // example, {"successful":true} fails on data.
        return ReadMemoryResult(successful_ ?: throw Util.missingProperty("successful", "successful", reader), data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReadMemoryResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("successful")
        _booleanAdapter.toJson(writer, value_.successful)

        writer.name("data")
        _stringAdapter.toJson(writer, value_.data)

        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: a 21-character prefix, the 16-character type name and one
     * bracket.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ReadMemoryResult")
        append(')')
    }
}
