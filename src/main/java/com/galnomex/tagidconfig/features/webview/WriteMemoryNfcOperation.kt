/*
 * Performs one memory write requested over the JS bridge and reports back through the completion
 * handler as JSON. It checks NFC availability, parses the arguments, waits for a tag, writes, and
 * then completes with the result. Any exception is completed as an ErrorResult instead.
 */
package com.galnomex.tagidconfig.features.webview

import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.squareup.moshi.adapter
import wendu.dsbridge.CompletionHandler

internal class WriteMemoryNfcOperation(
    private val api: JsApi,
    private val args: Any?, // JSON string with the input parameters
    private val completion: CompletionHandler<String>,
) {

    suspend fun execute() {
        try {
            if (!NfcUtil.isNfcAvailableAndEnabled(api.application)) {
                api.nfcRepository.showNfcNotAvailableSnackBar.emit(true)
                throw NfcNotAvailableException
            }

            // A non-string argument or a JSON null body raises IllegalArgumentException, which the
            // catch reports like any other failure.
            val inputParameters = (args as? String)?.let { api.moshi.adapter<WriteMemoryInputParameters>().fromJson(it) } ?: throw IllegalArgumentException("Input parameters invalid.")

            api._nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
            val tag = api.nfcRepository.waitForST25DVTag()
            api._nfcStatus.emit(NfcStatus.BUSY)
            val result = api.nfcRepository.writeMemory(tag = tag, params = inputParameters)
            completion.complete(api.moshi.adapter<WriteMemoryResult>().toJson(result))
        } catch (ex: Exception) {
            completion.complete(api.moshi.adapter<ErrorResult>().toJson(api.toErrorResult(ex)))
        } finally {
            // The status is reset to IDLE whether the write succeeded or was reported as an error.
            api._nfcStatus.emit(NfcStatus.IDLE)
        }
    }
}
