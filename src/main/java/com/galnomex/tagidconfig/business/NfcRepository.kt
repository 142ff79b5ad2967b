/*
 * Declares the NFC operations on ST25DV tags as suspend functions to be run from coroutines. A
 * caller gets a tag from waitForST25DVTag and passes it to each write, read or scan call, which
 * takes its own parameter object and returns a matching result type. onNewIntent receives incoming
 * Android intents.
 */
package com.galnomex.tagidconfig.business

import android.content.Intent
import com.galnomex.tagidconfig.features.webview.ReadMemoryInputParameters
import com.galnomex.tagidconfig.features.webview.ReadMemoryResult
import com.galnomex.tagidconfig.features.webview.ScanTagIdInputParameters
import com.galnomex.tagidconfig.features.webview.ScanTagIdResult
import com.galnomex.tagidconfig.features.webview.WriteBatteryMasterDataInputParameters
import com.galnomex.tagidconfig.features.webview.WriteBatteryMasterDataResult
import com.galnomex.tagidconfig.features.webview.WriteCommandoInputParameters
import com.galnomex.tagidconfig.features.webview.WriteCommandoResult
import com.galnomex.tagidconfig.features.webview.WriteMemoryInputParameters
import com.galnomex.tagidconfig.features.webview.WriteMemoryResult
import com.st.st25sdk.type5.st25dv.ST25DVTag
import kotlinx.coroutines.flow.MutableSharedFlow

interface NfcRepository {
    /**
     * Typed as a mutable shared flow, so any holder of the repository can emit on it as well as
     * collect from it.
     */
    val showNfcNotAvailableSnackBar: MutableSharedFlow<Boolean>

    suspend fun onNewIntent(intent: Intent)
    suspend fun waitForST25DVTag(): ST25DVTag
    suspend fun writeBatteryMasterData(
        params: WriteBatteryMasterDataInputParameters,
        tag: ST25DVTag,
    ): WriteBatteryMasterDataResult

    suspend fun writeCommand(params: WriteCommandoInputParameters, tag: ST25DVTag): WriteCommandoResult

    suspend fun writeMemory(params: WriteMemoryInputParameters, tag: ST25DVTag): WriteMemoryResult

    suspend fun readMemory(params: ReadMemoryInputParameters, tag: ST25DVTag): ReadMemoryResult

    suspend fun scanTagId(params: ScanTagIdInputParameters, tag: ST25DVTag): ScanTagIdResult
}
