/*
 * Deferred write of writtenData to the tag starting at address, performed every time the action is
 * invoked.
 */
package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

class WriteBytesAction(
    private val tag: ST25DVTag,
    private val address: Int,
    private val writtenData: ByteArray
) : (() -> Unit) {
    override fun invoke() {
        tag.writeBytes(address, writtenData)
    }
}
