/*
 * Reads and writes WriteMemoryInputParameters as a JSON object with the keys "password", "offset",
 * "length" and "data". fromJson fills nullable locals from matching keys and ignores unknown ones.
 * Once the object closes it requires offset, length and data, while password stays null if it is
 * absent or given as null. A nullable string adapter serves password, and one non-null string
 * adapter is shared by the other three fields. toJson writes all four keys in a fixed order.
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
class WriteMemoryInputParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WriteMemoryInputParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("password", "offset", "length",
      "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "offset")

  /**
   * 48 is 21 prefix characters, 26 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("WriteMemoryInputParameters").append(')')
  }

  override fun fromJson(reader: JsonReader): WriteMemoryInputParameters {
    var password: String? = null
    var offset: String? = null
    var length: String? = null
    var data_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys (-1) are skipped along with their values; a repeated key overwrites its
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          password = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          offset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
              reader)
        }
        2 -> {
          length = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length",
              reader)
        }
        3 -> {
          // Errors name the local data_ together with the JSON key data.
          data_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
              reader)
        }
      }
    }
    reader.endObject()
    if (offset == null) {
      throw Util.missingProperty("offset", "offset", reader)
    }
    if (length == null) {
      throw Util.missingProperty("length", "length", reader)
    }
    if (data_ == null) {
      throw Util.missingProperty("data_", "data", reader)
    }
    return WriteMemoryInputParameters(password, offset, length, data_)
  }

  override fun toJson(writer: JsonWriter, value_: WriteMemoryInputParameters?) {
    if (value_ == null)
    {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("password")
    // The key is written even when password is null; the writer's serializeNulls setting decides
    // whether the pair appears in the output.
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("offset")
    stringAdapter.toJson(writer, value_.offset)
    writer.name("length")
    stringAdapter.toJson(writer, value_.length)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
