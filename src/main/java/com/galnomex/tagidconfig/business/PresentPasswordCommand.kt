package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

/**
 * @param tag The NFC reader tag.
 * @param password The password to present.
 */
class PresentPasswordCommand(
    private val tag: ST25DVTag,
    private val password: ByteArray,
) : () -> Unit {
    override fun invoke() {
        // This always presents password number 1, the same number WriteBatteryMasterDataAction
        // uses.
        tag.presentPassword(1, password)
    }

}
