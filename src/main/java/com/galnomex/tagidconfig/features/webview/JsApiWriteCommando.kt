/*
 * Sends a command to an ST25DV NFC tag for a JavaScript caller. If NFC is off, it raises the
 * snackbar flag and fails. Otherwise it decodes WriteCommandoInputParameters and moves _nfcStatus
 * through WAITING_FOR_TAG and BUSY while it waits for and writes to the tag, ending at IDLE.
 */
package com.galnomex.tagidconfig.features.webview

import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.squareup.moshi.adapter
import wendu.dsbridge.CompletionHandler

internal suspend fun JsApi.writeCommandoNfc(args: Any, completion: CompletionHandler<String>) {
    try {
        if(!NfcUtil.isNfcAvailableAndEnabled(application)) {
            nfcRepository.showNfcNotAvailableSnackBar.emit(true)
            throw NfcNotAvailableException
        }

        val json = args as? String
        val jsonParameters = json?.let {
            moshi.adapter<WriteCommandoInputParameters>().fromJson(it)
        } ?: throw IllegalArgumentException("Input parameters invalid.")

        _nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
        val tag = nfcRepository.waitForST25DVTag()

        _nfcStatus.emit(NfcStatus.BUSY)
        val result = nfcRepository.writeCommand(jsonParameters, tag)

        // Exceptions thrown above, including from the tag wait, reach the catch and are returned
        // to JavaScript as ErrorResult JSON.
        completion.complete(moshi.adapter<WriteCommandoResult>().toJson(result))
    } catch (error: Exception) {
        completion.complete(moshi.adapter<ErrorResult>().toJson(error.toErrorResult()))
    } finally {
        _nfcStatus.emit(NfcStatus.IDLE)
    }
}
