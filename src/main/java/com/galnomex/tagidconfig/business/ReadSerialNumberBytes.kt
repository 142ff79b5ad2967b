/*
 * Deferred read of size bytes from the tag starting at address, performed anew each time it is
 * invoked.
 */
package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

class ReadSerialNumberBytes(
    private val tag: ST25DVTag,
    private val address: Int,
    private val size: Int
) : (() -> ByteArray) {
    override operator fun invoke(): ByteArray = tag.readBytes(address, size)
}
