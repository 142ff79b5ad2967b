/*
 * Writes a hex-encoded command into the tag's command area and then waits for the tag to clear it.
 * It first presents password 1, then writes the bytes, then polls the same address. Each tag call
 * goes through repo.tryAndRetry. Any STException is logged and rethrown as NfcCommException, and
 * the result's second flag reports whether the clear was seen.
 */
package com.galnomex.tagidconfig.business

import com.galnomex.tagidconfig.errors.custom.NfcCommException
import com.galnomex.tagidconfig.features.webview.WriteCommandoInputParameters
import com.galnomex.tagidconfig.features.webview.WriteCommandoResult
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

suspend fun writeCommandSequence(
    params: WriteCommandoInputParameters,
    repo: NfcRepositoryImpl,
    st25dvTag: ST25DVTag
): WriteCommandoResult {
    return try {
        // The offset is parsed as hex and shifted by 0x1000; for example, offset "20" gives 0x20 +
        // 0x1000 = 0x1020.
        val dynamicConfigAddr = params.offset.toInt(radix = 16) + 0x1000
        Timber.i("presentPassword")
        val password = Helper.convertHexStringToByteArray(params.password)
        repo.tryAndRetry {
            st25dvTag.presentPassword(1, password)
        }

        Timber.i("Write Command in Command Area: offset ${params.offset}")

        val codeByteArray: ByteArray = Helper.convertHexStringToByteArray(params.value)
        Timber.i("writeBytes ${codeByteArray.contentToString()} to address $dynamicConfigAddr")
        repo.tryAndRetry {
            st25dvTag.writeBytes(dynamicConfigAddr, codeByteArray)
        }

        // Poll until the tag clears the written command (all zero bytes)
        var resetSuccess = false
        // Polls at most five times, waiting 100 ms before each read, so it gives up after about
        // half a second.
        for (i in 1..5) {
            delay(100.milliseconds)
            Timber.i("Check if Command is reset")
            Timber.i("read 4 bytes from address $dynamicConfigAddr")
            val result: ByteArray = repo.tryAndRetry {
                st25dvTag.readBytes(dynamicConfigAddr, 4)
            }
            Timber.i("result = ${result.contentToString()}")
            // Only a read of four zero bytes ends polling; any nonzero byte keeps it going.
            if (result.contentEquals(ByteArray(4) { 0x00 })) {
                Timber.i("TagID is powered")
                resetSuccess = true
                break
            }
        }
        if (!resetSuccess) {
            Timber.i("TagID is not powered")
        }

        // Reaching this line means the write succeeded, so the first flag is true even when no
        // clear was seen.
        WriteCommandoResult(true, resetSuccess)
    } catch (e: STException) {
        Timber.e(e)
        throw NfcCommException
    }
}
