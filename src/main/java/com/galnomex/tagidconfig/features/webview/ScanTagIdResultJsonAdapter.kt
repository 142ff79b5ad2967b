/*
 * Converts ScanTagIdResult to and from a JSON object with three required names: string "deviceId",
 * string "deviceStatus" and boolean "powerStatus". fromJson stores each matched value in a
 * nullable local and builds the result only once the object has closed. Absent names and explicit
 * nulls both fail with an exception. toJson always writes all three names in declaration order.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ScanTagIdResultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ScanTagIdResult>() {

    /**
     * selectName returns each name's position here, 0 to 2, and the when branches depend on that.
     * Adding a name means appending it and adding a matching branch.
     */
    private val _JsonReader_optionsAdapter = JsonReader.Options.of(
    "deviceId",
    "deviceStatus",
    "powerStatus"
)

    /**
     * This one adapter decodes both deviceId and deviceStatus.
     */
    private val _stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val _booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "powerStatus")

    override fun fromJson(reader: JsonReader): ScanTagIdResult {
        var deviceId_: String? = null
        var deviceStatus_: String? = null
        var powerStatus_: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped along with their values. A repeated known name keeps its
            // last value.
            when (reader.selectName(_JsonReader_optionsAdapter)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deviceId_ = _stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                1 -> {
                    deviceStatus_ = _stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceStatus", "deviceStatus", reader)
                }
                2 -> {
                    // A JSON string such as "true" is not read as a boolean, so the boolean
                    // adapter throws on it.
                    powerStatus_ = _booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("powerStatus", "powerStatus", reader)
                }
            }
        }
        reader.endObject()
        // The properties are checked in constructor order. If the input is {"deviceId":"a"}, the
        // error names deviceStatus, not powerStatus.
        return ScanTagIdResult(deviceId_ ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                deviceStatus_ ?: throw Util.missingProperty("deviceStatus", "deviceStatus", reader),
                powerStatus_ ?: throw Util.missingProperty("powerStatus", "powerStatus", reader)
        )
    }

    /**
     * Writing null throws; callers that need JSON null should use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ScanTagIdResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        _stringAdapter.toJson(writer, value_.deviceId)

        writer.name("deviceStatus")
        _stringAdapter.toJson(writer, value_.deviceStatus)

        writer.name("powerStatus")
        _booleanAdapter.toJson(writer, value_.powerStatus)

        writer.endObject()
    }

    /**
     * Capacity 37 is 21 prefix characters, 15 for the type name and one bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("ScanTagIdResult")
        append(')')
    }
}
