/*
 * Reads a raw battery record: bytes 0..267 are covered by the CRC and hold a 256-byte signature at
 * offset 12, the CRC sits at 268, and the signed payload, beginning with a 32-byte serial, starts
 * at 272.
 */
package com.galnomex.tagidconfig.business.models

import com.galnomex.tagidconfig.business.extensions.getUIntAt
import com.galnomex.tagidconfig.errors.custom.InvalidDataException

data class BatteryMasterData(val rawBytes: UByteArray) : Signed, Crc32Able {

    init {
        // A 304-byte record needs 32 stored at offset 4, since 304 − 272 = 32; any other value
        // fails construction.
        if (rawBytes.getUIntAt(4) != rawBytes.drop(272).size.toUInt())
            throw InvalidDataException()
    }

    val serialNumber: String
        get() {
            return rawBytes
                .slice(272 until 304)
                .filter { it != 0.toUByte() }
                .toUByteArray()
                .toByteArray()
                .toString(Charsets.UTF_8)
        }

    override val crcData: UByteArray
        get() = rawBytes.take(268).toUByteArray()

    override val crc32: UInt
        get() = rawBytes.getUIntAt(268)

    override val signedData: UByteArray get() = rawBytes.drop(272).toUByteArray()

    override val signature: UByteArray get() = rawBytes.slice(12 until 268).toUByteArray()
}
