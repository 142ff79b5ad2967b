/*
 * Fixed 128-byte device status block whose last four bytes hold a CRC32 over everything before
 * them.
 */
package com.galnomex.tagidconfig.business.models

import com.galnomex.tagidconfig.business.extensions.getUIntAt
import com.galnomex.tagidconfig.errors.custom.InvalidDataException

data class DeviceStatus(val rawBytes: UByteArray) : Crc32Able {
    init {
        if (rawBytes.size != 128) {
            throw InvalidDataException()
        }

    }

    override val crc32: UInt
        get() = rawBytes.getUIntAt(rawBytes.size - 4)

    /**
     * Offsets 0..123; the CRC is read from offset 124.
     */
    override val crcData: UByteArray
        get() = rawBytes.dropLast(0x4).toUByteArray()
}
