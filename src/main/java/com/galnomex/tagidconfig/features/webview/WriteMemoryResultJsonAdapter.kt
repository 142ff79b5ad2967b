/*
 * Converts WriteMemoryResult to and from a JSON object whose only required key is "successful".
 * fromJson skips every other key and rejects an explicit null. It fails after the object closes if
 * the key never appeared. toJson writes that one key.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED CODE
 */
class WriteMemoryResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WriteMemoryResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("successful")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "successful")

  /**
   * 39 is 21 prefix characters, 17 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("WriteMemoryResult").append(')')
  }

  override fun fromJson(reader: JsonReader): WriteMemoryResult {
    var successful: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          successful = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successful",
              "successful", reader)
        }
      }
    }
    reader.endObject()
    // This is checked after endObject, so the object is fully consumed first; an empty object {}
    // fails here.
    if (successful == null) {
      throw Util.missingProperty("successful", "successful", reader)
    }
    return WriteMemoryResult(successful)
  }

  override fun toJson(writer: JsonWriter, value_: WriteMemoryResult?) {
    if (value_ == null)
    {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("successful")
    booleanAdapter.toJson(writer, value_.successful)
    writer.endObject()
  }
}
