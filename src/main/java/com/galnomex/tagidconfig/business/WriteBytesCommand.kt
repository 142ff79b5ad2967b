package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

/**
 * Command to write bytes to a specified address on the NFC reader tag.
 *
 * @param tag The NFC reader tag.
 * @param address The address to write the data to.
 * @param data The data to write.
 */
class WriteBytesCommand(
    private val tag: ST25DVTag,
    private val address: Int,
    private val data: ByteArray
) : () -> Unit {
    override fun invoke() {
        // Writes the whole array in one call starting at address. Tag exceptions propagate to the
        // caller.
        tag.writeBytes(address, data)
    }

}
