/*
 * Writes hex-encoded data to tag memory at a hex offset after checking the declared length. It
 * presents password 1 first only when one is supplied, and maps STException to NfcCommException.
 */
package com.galnomex.tagidconfig.business

import com.galnomex.tagidconfig.errors.custom.NfcCommException
import com.galnomex.tagidconfig.errors.custom.ReceivedBMDDataException
import com.galnomex.tagidconfig.features.webview.WriteMemoryInputParameters
import com.galnomex.tagidconfig.features.webview.WriteMemoryResult
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag
import timber.log.Timber

suspend fun writeMemorySequence(
    params: WriteMemoryInputParameters,
    repo: NfcRepositoryImpl,
    st25dvTag: ST25DVTag,
): WriteMemoryResult {
    return try {
        val address = params.offset.toInt(radix = 16)
        // For example, length "10" means 16 bytes, and the decoded data must be exactly that long
        // before the tag is touched.
        val size = params.length.toInt(radix = 16)
        val data: ByteArray = Helper.convertHexStringToByteArray(params.data)
        if (data.size != size) throw ReceivedBMDDataException

        // A null or blank password skips authentication, and the write proceeds without one.
        if (!params.password.isNullOrBlank()) {
            Timber.i("presentPassword")
            val password = Helper.convertHexStringToByteArray(params.password)
            repo.tryAndRetry {
                st25dvTag.presentPassword(1, password)
            }
        }

        Timber.i("writeBytes ${data.contentToString()} to address $address")
        repo.tryAndRetry {
            st25dvTag.writeBytes(address, data)
        }
        WriteMemoryResult(true)
    } catch (e: STException) {
        Timber.e(e)
        throw NfcCommException
    }
}
