/*
 * Runs a JavaScript bridge call that writes battery master data to an ST25DV NFC tag. It checks
 * NFC, decodes the JSON string argument, waits for a tag and writes to it. It then completes with
 * JSON of either the result or an ErrorResult.
 */
package com.galnomex.tagidconfig.features.webview

import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.squareup.moshi.adapter
import wendu.dsbridge.CompletionHandler

internal suspend fun JsApi.writeBatteryMasterDataNfc(args: Any, completion: CompletionHandler<String>) {
    try {
        if(!NfcUtil.isNfcAvailableAndEnabled(application)) {
            nfcRepository.showNfcNotAvailableSnackBar.emit(true)
            throw NfcNotAvailableException
        }

        // A non-string argument and a null decode both become IllegalArgumentException, which is
        // answered through the catch.
        val json = args as? String
        val jsonParameters = json?.let {
            moshi.adapter<WriteBatteryMasterDataInputParameters>().fromJson(it)
        } ?: throw IllegalArgumentException("Input parameters invalid.")

        _nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
        val tag = nfcRepository.waitForST25DVTag()

        _nfcStatus.emit(NfcStatus.BUSY)
        val result = nfcRepository.writeBatteryMasterData(jsonParameters, tag)

        completion.complete(moshi.adapter<WriteBatteryMasterDataResult>().toJson(result))
    } catch (error: Exception) {
        completion.complete(moshi.adapter<ErrorResult>().toJson(error.toErrorResult()))
    } finally {
        // Runs after success or any caught error, which resets the shared status to IDLE.
        _nfcStatus.emit(NfcStatus.IDLE)
    }
}
