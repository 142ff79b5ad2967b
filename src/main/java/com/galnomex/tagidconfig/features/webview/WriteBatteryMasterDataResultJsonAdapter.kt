/*
 * Converts WriteBatteryMasterDataResult to and from a JSON object holding successful and
 * powerStatus as booleans and deviceStatus as a string. Both member adapters are obtained once
 * from Moshi at construction. Reading fills nullable locals in any key order, and the result is
 * built only after the object closes.
 */
package com.galnomex.tagidconfig.features.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WriteBatteryMasterDataResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WriteBatteryMasterDataResult>() {

  /**
   * selectName maps "successful" to 0, "deviceStatus" to 1 and "powerStatus" to 2, matching the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("successful", "deviceStatus",
      "powerStatus")

  /**
   * The successful and powerStatus members both use this adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "successful")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceStatus")

  override fun toString(): String = "GeneratedJsonAdapter(WriteBatteryMasterDataResult)"

  override fun fromJson(reader: JsonReader): WriteBatteryMasterDataResult {
    var successful: Boolean? = null
    var deviceStatus: String? = null
    var powerStatus: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"successful": null} fails here with a message naming successful. Leaving
        // the key out instead fails later, at construction.
        0 -> successful = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successful",
            "successful", reader)
        1 -> deviceStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceStatus", "deviceStatus", reader)
        2 -> powerStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("powerStatus", "powerStatus", reader)
        else -> {
          // Unknown keys and their values are discarded, so extra members do not break reading.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WriteBatteryMasterDataResult(
        successful = successful ?: throw Util.missingProperty("successful", "successful", reader),
        deviceStatus = deviceStatus ?: throw Util.missingProperty("deviceStatus", "deviceStatus",
            reader),
        powerStatus = powerStatus ?: throw Util.missingProperty("powerStatus", "powerStatus",
            reader)
    )
  }

  /**
   * Writes the three members in the fixed order successful, deviceStatus, powerStatus, whatever
   * order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: WriteBatteryMasterDataResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("successful")
    booleanAdapter.toJson(writer, value_.successful)
    writer.name("deviceStatus")
    stringAdapter.toJson(writer, value_.deviceStatus)
    writer.name("powerStatus")
    booleanAdapter.toJson(writer, value_.powerStatus)
    writer.endObject()
  }
}
