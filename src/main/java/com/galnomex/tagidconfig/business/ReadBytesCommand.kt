package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

/**
 * Command to read bytes from a specified address on the NFC reader tag.
 *
 * @param tag The NFC reader tag.
 * @param address The address to read the data from.
 * @param size The number of bytes to read.
 */
class ReadBytesCommand(
    private val tag: ST25DVTag,
    private val address: Int,
    private val size: Int
) : () -> ByteArray {
    /**
     * Reads size bytes starting at address in one call. Tag exceptions propagate to the caller
     * unchanged.
     */
    override fun invoke(): ByteArray = tag.readBytes(address, size)

}
