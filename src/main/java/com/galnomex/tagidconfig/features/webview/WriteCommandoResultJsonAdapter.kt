/*
 * Converts a WriteCommandoResult to and from a JSON object with two required boolean keys,
 * "successful" and "powerStatus". fromJson matches each key against the options table and collects
 * values into nullable locals. It builds the result only after the object closes, so an object
 * missing either key fails. toJson always writes both keys in that fixed order, and both fields
 * share one boolean adapter.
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
class WriteCommandoResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WriteCommandoResult>() {
  /**
   * Index 0 is "successful" and index 1 is "powerStatus"; the when branches in fromJson rely on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("successful", "powerStatus")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "successful")

  /**
   * The capacity of 41 is the exact length: 21 characters of prefix, 19 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("WriteCommandoResult").append(')')
  }

  override fun fromJson(reader: JsonReader): WriteCommandoResult {
    var successful: Boolean? = null
    var powerStatus: Boolean? = null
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
        1 -> {
          powerStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("powerStatus",
              "powerStatus", reader)
        }
      }
    }
    reader.endObject()
    // This is checked only after endObject, so the whole object is read first; an empty object {}
    // fails here.
    if (successful == null) {
      throw Util.missingProperty("successful", "successful", reader)
    }
    if (powerStatus == null) {
      throw Util.missingProperty("powerStatus", "powerStatus", reader)
    }
    return WriteCommandoResult(successful, powerStatus)
  }

  override fun toJson(writer: JsonWriter, value_: WriteCommandoResult?) {
    if (value_ == null)
    {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("successful")
    booleanAdapter.toJson(writer, value_.successful)
    writer.name("powerStatus")
    booleanAdapter.toJson(writer, value_.powerStatus)
    writer.endObject()
  }
}
