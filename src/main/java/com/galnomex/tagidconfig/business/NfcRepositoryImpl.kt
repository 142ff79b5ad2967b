/*
 * Turns Android NFC intents into ST25DV tag operations for the web view features, running each
 * operation on Dispatchers.IO. onNewIntent stores the incoming Tag in detectedTag, and
 * waitForST25DVTag takes it, clears it and converts it, so callers must get a tag from
 * waitForST25DVTag before passing it to an operation. readMemory works on the tag directly, while
 * the other operations hand this repository and the tag to separate sequence or action objects.
 * Tag I/O goes through tryAndRetry, which allows up to three attempts on STException.
 */
package com.galnomex.tagidconfig.business

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import com.galnomex.tagidconfig.business.extensions.toHex
import com.galnomex.tagidconfig.business.extensions.toNFCTag
import com.galnomex.tagidconfig.business.models.DeviceStatus
import com.galnomex.tagidconfig.errors.custom.NfcCommException
import com.galnomex.tagidconfig.errors.custom.StatusCRCException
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
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class NfcRepositoryImpl : NfcRepository {

    internal var serialNumber: String? = null
    /**
     * A StateFlow keeps the last tag, so a tag detected before waitForST25DVTag is called is
     * returned at once. Taking it clears it, so each operation gets a tag presented for it.
     */
    internal var detectedTag = MutableStateFlow<Tag?>(null)
    override val showNfcNotAvailableSnackBar = MutableSharedFlow<Boolean>()

    override suspend fun onNewIntent(intent: Intent) {
        // API 33 and later use the typed getParcelableExtra overload, and older versions fall back
        // to the deprecated untyped one.
        val tag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    NfcAdapter.EXTRA_TAG, Tag::class.java
                )
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<Tag>(
                    NfcAdapter.EXTRA_TAG
                )
            }
        try {
            // An intent without EXTRA_TAG yields null and is ignored, so any tag stored earlier
            // stays in place.
            tag?.let { detectedTag.emit(it) }
        } catch (e: STException) {
            Timber.e(e)
        }
    }

    override suspend fun waitForST25DVTag(): ST25DVTag {
        return withContext(Dispatchers.IO) {
            Timber.i("Waiting for tag ...")

            // Wait up to 20 seconds for the first detected tag
            val tag = withTimeoutOrNull(20.seconds) {
                // The tag is cleared before conversion, so a tag that is not an ST25DV is still
                // used up and, through the safe cast, gives null just as a 20-second timeout does.
                detectedTag.filterNotNull().first().also { detectedTag.value = null }.toNFCTag() as? ST25DVTag
            }

            tag?.let {
                Timber.i("${it.name} tag discovered")
                it
            } ?: run {
                Timber.e("No ST25DV tag discovered.")
                // A timeout and a wrong tag type both end here with the same NfcCommException.
                throw NfcCommException
            }
        }
    }

    override suspend fun scanTagId(
        params: ScanTagIdInputParameters, tag: ST25DVTag
    ): ScanTagIdResult {
        return withContext(Dispatchers.IO) {
            ScanTagIdOperation(params, this@NfcRepositoryImpl, tag).run()
        }
    }

    override suspend fun writeBatteryMasterData(
        params: WriteBatteryMasterDataInputParameters, tag: ST25DVTag
    ): WriteBatteryMasterDataResult {
        return withContext(Dispatchers.IO) {
            WriteBatteryMasterDataAction(params, this@NfcRepositoryImpl, tag)()
        }
    }

    override suspend fun writeCommand(
        params: WriteCommandoInputParameters, tag: ST25DVTag
    ): WriteCommandoResult {
        return withContext(Dispatchers.IO) {
            writeCommandSequence(params, this@NfcRepositoryImpl, tag)
        }
    }

    override suspend fun readMemory(params: ReadMemoryInputParameters, tag: ST25DVTag): ReadMemoryResult =
        withContext(Dispatchers.IO) {
            try {
                // A null or blank password skips authentication. Otherwise the hex string is
                // converted to bytes and presented before the read, with retries.
                if (!params.password.isNullOrBlank()) {
                    val password = params.password
                    Timber.i("presentPassword")
                    val data = Helper.convertHexStringToByteArray(password)
                    tryAndRetry { tag.presentPassword(0x01, data) }
                }

                // Offset and length are parsed as hex, so "1A" gives 26 and "80" gives 128. Text
                // that is not hex throws NumberFormatException, which the catch below does not
                // handle.
                val offset = params.offset.toInt(16)
                val nrOfBytes = params.length.toInt(16)
                Timber.i("read $nrOfBytes bytes from address $offset")
                val data = tryAndRetry { tag.readBytes(offset, nrOfBytes) }
                val hexString = data.toHex()

                return@withContext ReadMemoryResult(true, hexString)
            } catch (e: STException) {
                Timber.e(e)
                throw NfcCommException
            }
        }

    override suspend fun writeMemory(
        params: WriteMemoryInputParameters, tag: ST25DVTag
    ): WriteMemoryResult {
        return withContext(Dispatchers.IO) {
            writeMemorySequence(params, this@NfcRepositoryImpl, tag)
        }
    }

    internal suspend fun readDeviceStatus(tag: ST25DVTag): DeviceStatus {
        Timber.i("Read Device Status")

        // Always reads a fixed block of 128 bytes starting at 0x400, which is 1024 in decimal.
        val offset = 0x400
        val nrOfBytes = 128
        Timber.i("read $nrOfBytes bytes from address $offset")
        val data = tryAndRetry {
            @Suppress("BlockingMethodInNonBlockingContext") tag.readBytes(
                offset, nrOfBytes
            )
        }
        // The raw bytes are copied and viewed as unsigned, so DeviceStatus works with values from
        // 0 to 255.
        val uByteArray = data.copyOf().asUByteArray()
        val deviceStatus = DeviceStatus(uByteArray)
        // A CRC mismatch throws StatusCRCException right away. Unlike the read itself, it is not
        // retried.
        deviceStatus.checkCrc32().also {
            if (!it) {
                throw StatusCRCException
            }
        }

        Timber.i("CRC check successful.")
        return deviceStatus
    }

    /**
     * Runs block until it succeeds. With maxRetries = 3, the first failure sets attempt to 1 and
     * waits, and the second sets it to 2 and waits. The third sets it to 3, which meets the limit,
     * so that exception is rethrown. The block therefore runs at most three times, and a value of
     * 1 or less gives a single attempt. Exceptions other than STException pass straight through
     * without a retry.
     */
    internal suspend fun <T> tryAndRetry(
        maxRetries: Int = 3,
        block: () -> T,
    ): T {
        var attempt = 0
        while (true) {
            try {
                return block()
            } catch (e: STException) {
                Timber.e(e)
                attempt++
                if (attempt >= maxRetries) throw e
                // Suspends rather than blocking the thread, putting a short pause between
                // attempts.
                delay(10.milliseconds)
                Timber.i("Retrying...")
            }
        }
    }
}
