/*
 * Fixed 512-byte identification block from the device, exposing a serial number plus the byte
 * ranges checked by CRC32 and RSA signature.
 */
package com.galnomex.tagidconfig.business.models

import com.galnomex.tagidconfig.business.extensions.getUIntAt
import com.galnomex.tagidconfig.errors.custom.InvalidDataException

/**
 * This class provides access to the identification data the device tracks, like its serial number.
 */
data class DeviceIdentification(val rawBytes: UByteArray) : Crc32Able,
    Signed {
    init {
        // All offsets below rely on this exact length.
        if (rawBytes.size != 512) {
            throw InvalidDataException()
        }
    }

    /**
     * Bytes 12..43, with zero bytes removed, decoded as UTF-8.
     */
    val serialNumber: String
        get() = String(
            rawBytes.slice(12..43).filter { it != 0x00u.toUByte() }.toUByteArray()
                .toByteArray()
        )

    /**
     * For 512 bytes this is offsets 252..507, just before the CRC.
     */
    override val signature: UByteArray
        get() = rawBytes.slice((rawBytes.size - 4 - 256) until (rawBytes.size - 4))
            .toUByteArray()

    /**
     * Offsets 0..239.
     */
    override val signedData: UByteArray
        get() = rawBytes.dropLast(272).toUByteArray()

    /**
     * Offsets 240..507, signature included.
     */
    override val crcData: UByteArray
        get() = rawBytes.slice((rawBytes.size - 4 - 268) until (rawBytes.size - 4))
            .toUByteArray()
    override val crc32: UInt
        get() = rawBytes.getUIntAt(rawBytes.size - 4)
}
