package com.galnomex.tagidconfig.features.webview

import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.squareup.moshi.adapter
import wendu.dsbridge.CompletionHandler

/**
 * API for reading the tag memory.
 *
 * @param args JSON string of [ReadMemoryInputParameters]
 * @param completion receives the JSON of [ReadMemoryResult], or of [ErrorResult] on failure
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend fun JsApi.readMemoryOperation(args: Any?, completion: CompletionHandler<String>) {
    try {
        if (!NfcUtil.isNfcAvailableAndEnabled(application)) {
            nfcRepository.showNfcNotAvailableSnackBar.emit(true)
            throw NfcNotAvailableException
        }

        // Parse input parameters
        val input = (args as? String)
            ?.let { moshi.adapter<ReadMemoryInputParameters>().fromJson(it) }
            ?: throw IllegalArgumentException("Input parameters invalid.")

        _nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
        val tag = nfcRepository.waitForST25DVTag()
        // BUSY is emitted only once a tag has been returned; until then the status stays
        // WAITING_FOR_TAG.
        _nfcStatus.emit(NfcStatus.BUSY)

        val result = nfcRepository.readMemory(input, tag)

        // Convert result to JSON and pass back to javascript
        completion.complete(moshi.adapter<ReadMemoryResult>().toJson(result))

    } catch (err: Exception) {
        // Every failure, including invalid input and unavailable NFC, is sent back through the
        // same completion as ErrorResult JSON, so the JavaScript caller gets a reply either way.
        completion.complete(moshi.adapter<ErrorResult>().toJson(err.toErrorResult()))

    } finally {
        // Runs after success and failure alike, so the status never stays WAITING_FOR_TAG or BUSY.
        _nfcStatus.emit(NfcStatus.IDLE)
    }
}
