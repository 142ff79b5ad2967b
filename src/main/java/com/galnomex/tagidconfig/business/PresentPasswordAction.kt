/*
 * Zero-argument action that presents the password to the tag as password number 1; SDK exceptions
 * propagate to the caller.
 */
package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

class PresentPasswordAction(
    private val tag: ST25DVTag,
    private val password: ByteArray
) : (() -> Unit) {
    override fun invoke() {
        tag.presentPassword(
            1,
            password
        )
    }
}
