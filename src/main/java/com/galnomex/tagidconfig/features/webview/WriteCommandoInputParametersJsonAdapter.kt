/*
 * Converts WriteCommandoInputParameters to and from a JSON object whose password, offset and value
 * members are all strings, offset included. One String adapter serves all three members. Reading
 * accepts any key order and ignores unknown keys, but each of the three members must appear with a
 * non-null value.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WriteCommandoInputParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WriteCommandoInputParameters>() {

  private val options: JsonReader.Options = JsonReader.Options.of("password", "offset", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "password")

  override fun toString(): String = "GeneratedJsonAdapter(WriteCommandoInputParameters)"

  override fun fromJson(reader: JsonReader): WriteCommandoInputParameters {
    var password: String? = null
    var offset: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch reads with the shared adapter, and a JSON null throws immediately rather
        // than leaving the local unset.
        0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        1 -> offset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
            "offset", reader)
        2 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        else -> {
          // The name is skipped first because selectName does not consume a name it fails to
          // match.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any member absent from the object throws here, once the reader has passed the closing brace.
    return WriteCommandoInputParameters(
        password = password ?: throw Util.missingProperty("password", "password", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WriteCommandoInputParameters?) {
    // Null values are rejected; the message points to nullSafe() for writing nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("offset")
    stringAdapter.toJson(writer, value_.offset)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
