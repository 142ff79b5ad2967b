package com.galnomex.tagidconfig.features.webview

import android.app.Application
import android.webkit.JavascriptInterface
import com.galnomex.tagidconfig.business.NfcRepository
import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.business.util.NfcUtil
import com.galnomex.tagidconfig.errors.custom.NfcException
import com.galnomex.tagidconfig.errors.custom.NfcNotAvailableException
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs.LicensesScreenSpec
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.st.st25sdk.type5.st25dv.ST25DVTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import wendu.dsbridge.CompletionHandler

class JsApi(internal val moshi: Moshi, private val coroutineScope: CoroutineScope, internal val nfcRepository: NfcRepository, private val navigator: Navigator, internal val application: Application) {
    internal val _nfcStatus: MutableStateFlow<NfcStatus> = MutableStateFlow(NfcStatus.IDLE)

    /**
     * Exposed read-only. Each operation moves through WAITING_FOR_TAG, then BUSY, then back to
     * IDLE.
     */
    val nfcStatus: StateFlow<NfcStatus> = _nfcStatus

    /**
     * Function to open the licenses screen
     *
     * @param args Arguments passed to the extension function
     * */
    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun openLicenses(args: Any) {
        // The args value is not used.
        navigator.navigateTo(LicensesScreenSpec)
    }

    /**
     * Function to read the tag id and return as a string
     *
     * @param args       Arguments passed to the extension function
     * @param completion Handler to pass the result back to vue code
     * */
    @JavascriptInterface
    fun scanTagId(args: Any, completion: CompletionHandler<String>) {
        // args must be the JSON of ScanTagIdInputParameters, or fromJson throws before any tag
        // is awaited.
        performNfcOperation(args, completion) { input: ScanTagIdInputParameters, tag: ST25DVTag ->
            nfcRepository.scanTagId(input, tag)
        }
    }

    /**
     * Function to write battery master data into a tag
     *
     * @param args       Arguments passed to the extension function
     * @param completion Handler to pass the result back to vue code
     * */
    @JavascriptInterface
    fun writeBatteryMasterData(args: Any, completion: CompletionHandler<String>) {
        performNfcOperation(args, completion) { input: WriteBatteryMasterDataInputParameters, tag: ST25DVTag ->
            nfcRepository.writeBatteryMasterData(input, tag)
        }
    }

    /**
     * Function to write writeCommando into nfc tag
     *
     * @param args       Arguments passed to the extension function
     * @param completion Handler to pass the result back to vue code
     */
    @JavascriptInterface
    fun writeCommando(args: Any, completion: CompletionHandler<String>) {
        performNfcOperation(args, completion) { input: WriteCommandoInputParameters, tag: ST25DVTag ->
            nfcRepository.writeCommand(input, tag)
        }
    }

    /**
     * Function to read nfc tag memory
     *
     * @param args       Arguments passed to the extension function
     * @param completion Handler to pass the result back to vue code
     * */
    @JavascriptInterface
    fun readMemory(args: Any, completion: CompletionHandler<String>) {
        performNfcOperation(args, completion) { input: ReadMemoryInputParameters, tag: ST25DVTag ->
            nfcRepository.readMemory(input, tag)
        }
    }

    /**
     * Function to write the given data into the memory of a tag
     *
     * @param args       Arguments passed to the extension function
     * @param completion Handler to pass the result back to vue code
     * */
    @JavascriptInterface
    fun writeMemory(args: Any, completion: CompletionHandler<String>) {
        performNfcOperation(args, completion) { input: WriteMemoryInputParameters, tag: ST25DVTag ->
            nfcRepository.writeMemory(input, tag)
        }
    }

    /**
     * Generic inline function to perform an NFC operation with reified types.
     *
     * This function wraps the execution of an NFC data transfer or operation with consistent
     * error handling, status emission, and result transformation. It automatically handles:
     * - Input deserialization to [Input] type
     * - Result serialization from [Result] type to JSON
     * - Status emission to waiting for tag, busy and idle states
     * - Exception handling and error result JSON conversion
     *
     * @param Input The expected type of input data to be deserialized from JSON
     * @param Result The expected type of result data to be serialized to JSON
     * @param args Raw input arguments from JavaScript (will be deserialized to [Input])
     * @param handler CompletionHandler to call with the operation result or error as JSON
     * @param operation Suspend function that receives the typed [Input] and [ST25DVTag], returns [Result]
     */
    private inline fun <reified Input, reified Result : Any> performNfcOperation(
        args: Any,
        handler: CompletionHandler<String>,
        crossinline operation: suspend (input: Input, tag: ST25DVTag) -> Result
    ) {
        // Returns immediately. The JS caller receives the result later, only through the
        // completion handler.
        coroutineScope.launch {
            try {
                // This check runs before parsing. Without NFC, the snackbar is requested and the
                // caller still gets an error result through the catch below.
                if (!NfcUtil.isNfcAvailableAndEnabled(application)) {
                    nfcRepository.showNfcNotAvailableSnackBar.emit(true)
                    throw NfcNotAvailableException
                }
                // Input is parsed before the status changes, so malformed args fail straight away
                // with an error result instead of waiting for a tag.
                val input = fromJson<Input>(args)
                _nfcStatus.emit(NfcStatus.WAITING_FOR_TAG)
                // Suspends until an ST25DV tag is presented.
                val tag = nfcRepository.waitForST25DVTag()
                _nfcStatus.emit(NfcStatus.BUSY)
                val result = operation(input, tag)
                handler.complete(toJson(result))
            } catch (e: Exception) {
                handler.complete(toJson(toErrorResult(e)))
            } finally {
                // Runs on success and on failure, so the status always returns to IDLE after
                // WAITING_FOR_TAG or BUSY.
                _nfcStatus.emit(NfcStatus.IDLE)
            }
        }
    }

    /**
     * Function to convert the given [Exception] to an [ErrorResult]
     *
     * @param e The exception that has to be converted
     * */
    internal fun toErrorResult(e: Exception): ErrorResult {
        // Any exception that is not an NfcException, such as the IllegalArgumentException from
        // fromJson, is reported with id -1.
        var id = -1
        if (e is NfcException) {
            id = e.errorCode
        }
        return ErrorResult(id)
    }

    @JvmName("exceptionToErrorResult")
    internal fun Exception.toErrorResult() = toErrorResult(this)

    /**
     * Function to convert a given JSON string T modeled by the reified type.
     *
     * @param jsonString The JSON string that should be converted
     * */
    private inline fun <reified T> fromJson(jsonString: Any?): T {
        // Bridge arguments must arrive as a JSON string. Any other type is rejected here and
        // surfaces as error id -1.
        if (jsonString !is String) throw IllegalArgumentException("Input parameters invalid.")
        val adapter = moshi.adapter<T>()
        val res = adapter.fromJson(jsonString)
        // A JSON literal null makes the adapter return null, which is rejected the same way as
        // invalid input.
        if (res == null) {
            throw IllegalArgumentException("Input parameters invalid.")
        }
        return res
    }

    /**
     * Function to convert the given [Any] object to a JSON string
     *
     * @param obj The object that should be converted
     * */
    private inline fun <reified T> toJson(obj: T): String {
        // Uses the reified type, so generic results such as pairs or lists are serialized with
        // their full type.
        val adapter = moshi.adapter<T>()
        return adapter.toJson(obj)
    }
}
