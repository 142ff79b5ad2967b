/*
 * Reads and writes ErrorResult as a JSON object with an errorCode field. Decoding matches each
 * name against a prebuilt options table, keeps errorCode and skips every other key with its value.
 * A missing or null errorCode makes decoding fail, and writing rejects a null ErrorResult.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JsonAdapter for [ErrorResult].
 */
class ErrorResultJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResult>() {
    /**
     * Index 0 in this table is errorCode, and selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "errorCode"
    )

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ErrorResult").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): ErrorResult {
        reader.beginObject()
        var errorCode: Int? = null
        while (reader.hasNext()) {
            // If errorCode appears more than once, the last value wins.
            when (reader.selectName(options)) {
                0 -> errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errorCode", "errorCode", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without errorCode, such as {}, fails here rather than falling back to a
        // default.
        return ErrorResult(errorCode ?: throw Util.missingProperty(
            "errorCode", "errorCode", reader
        ))
    }

    override fun toJson(writer: JsonWriter, value_: ErrorResult?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("errorCode")
        intAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }

}
