/*
 * Converts WriteBatteryMasterDataInputParameters to and from a JSON object with three string
 * members: password, publicKey and data. One String adapter handles all three members. Reading
 * collects each member into a nullable local and builds the object only after every member has
 * been seen.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WriteBatteryMasterDataInputParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WriteBatteryMasterDataInputParameters>() {

  /**
   * The position of each name here is the index selectName returns, so "publicKey" yields 1. An
   * unrecognised name yields -1 and falls to the else branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("password", "publicKey", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "password")

  override fun toString(): String = "GeneratedJsonAdapter(WriteBatteryMasterDataInputParameters)"

  override fun fromJson(reader: JsonReader): WriteBatteryMasterDataInputParameters {
    var password: String? = null
    var publicKey: String? = null
    var data_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of counting as absent. A repeated key
        // overwrites the earlier value.
        0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        1 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
            "publicKey", reader)
        2 -> data_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        else -> {
          // selectName leaves an unmatched name unconsumed, so the name must be skipped before its
          // value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A member never present in the object throws here, after the whole object has been read.
    return WriteBatteryMasterDataInputParameters(
        password = password ?: throw Util.missingProperty("password", "password", reader),
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WriteBatteryMasterDataInputParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("publicKey")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
