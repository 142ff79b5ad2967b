/*
 * Gives implementers a CRC-32 check. checkCrc32 runs crcData through calcBuff from the start value
 * 0xFFFFFFFF and compares the result with the stored crc32. It works four bytes at a time with
 * polynomial 0x04C11DB7, most significant bit first, and does no final inversion.
 */
package com.galnomex.tagidconfig.business.models

import com.galnomex.tagidconfig.business.extensions.getUIntAt
import com.galnomex.tagidconfig.errors.custom.InvalidCrcException

interface Crc32Able
{
    val crcData: UByteArray
    val crc32: UInt

    fun checkCrc32() : Boolean
    {
        return calcBuff(crcData, crcData.size, 0xFFFFFFFFu) == crc32
    }

    private fun calculateWord(crc: UInt, data: UInt) : UInt
    {
        val generatingPolynomial = 0x4C11DB7u

        var x = crc xor data

        for (j in 0..31) {
            if ((x and 0x80000000u) != 0u) {
                x = ((x shl 1) xor generatingPolynomial) and 0xFFFFFFFFu
            } else {
                x = (x shl 1) and 0xFFFFFFFFu
            }
        }

        return x
    }

    private fun calcBuff(buffer: UByteArray, size: Int, crc: UInt) : UInt
    {
        // A 268-byte buffer passes as 67 words, but a length not divisible by four throws instead
        // of returning false.
        if (size % 4 != 0) throw InvalidCrcException()

        var cs = crc

        for (i in 0 until size step 4)
        {
            val value = buffer.getUIntAt(i)
            cs = calculateWord(cs, value)
        }

        return cs
    }
}
