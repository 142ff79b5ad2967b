/*
 * Converts ReadMemoryInputParameters to and from JSON through Moshi's streaming reader and writer.
 * Reading keeps the last value seen for each known name and skips unknown names. Required fields
 * are checked only after the object closes. Writing emits all three names, and a null password is
 * written as JSON null.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReadMemoryInputParametersJsonAdapter(moshi: Moshi) : JsonAdapter<ReadMemoryInputParameters>() {
  /**
   * selectName returns 0, 1 or 2 by position in this list, so reordering the names changes which
   * branch in fromJson handles each field.
   */
  private val options = JsonReader.Options.of("password", "offset", "length")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "offset")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ReadMemoryInputParameters").append(')') }

  override fun fromJson(reader: JsonReader): ReadMemoryInputParameters {
    var password: String? = null
    var offset: String? = null
    var length: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> password = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for offset or length fails here at once, before the check for
        // missing properties.
        1 -> offset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        2 -> length = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent fields are caught here, after endObject, so an input such as {"offset":"0"} fails on
    // length.
    return ReadMemoryInputParameters(
        password = password,
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        length = length ?: throw Util.missingProperty("length", "length", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReadMemoryInputParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("offset")
    stringAdapter.toJson(writer, value_.offset)
    writer.name("length")
    stringAdapter.toJson(writer, value_.length)
    writer.endObject()
  }
}
