package com.galnomex.tagidconfig.features.webview

import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.squareup.moshi.adapter
import wendu.dsbridge.CompletionHandler

/**
 * API for reading the tag ID of a held NFC tag.
 *
 * @param args JSON string of [ScanTagIdInputParameters]
 * @param completion receives the JSON of [ScanTagIdResult], or of [ErrorResult] on failure
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend fun JsApi.scanTagIdOperation(args: Any?, completion: CompletionHandler<String>) {
    try {
        // NFC is checked before the input is parsed, so the snackbar is shown even when the
        // arguments are invalid.
        if (!NfcUtil.isNfcAvailableAndEnabled(application)) {
            nfcRepository.showNfcNotAvailableSnackBar.emit(true)
            throw NfcNotAvailableException
        }

        // Parse input parameters
        val input = (args as? String)
            ?.let { moshi.adapter<ScanTagIdInputParameters>().fromJson(it) }
            ?: throw IllegalArgumentException("Input parameters invalid.")

        _nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
        val tag = nfcRepository.waitForST25DVTag()
        _nfcStatus.emit(NfcStatus.BUSY)

        val result = nfcRepository.scanTagId(input, tag)

        // Convert result to JSON and pass back to javascript
        completion.complete(moshi.adapter<ScanTagIdResult>().toJson(result))

    } catch (err: Exception) {
        completion.complete(moshi.adapter<ErrorResult>().toJson(err.toErrorResult()))

    } finally {
        // Resets to IDLE whether the scan succeeded or failed.
        _nfcStatus.emit(NfcStatus.IDLE)
    }
}
