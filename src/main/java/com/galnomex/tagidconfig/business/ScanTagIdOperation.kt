/*
 * Performs one scan of a tag. It reads the device identification area and checks its RSA signature
 * against the caller's public key, then stores the serial number on the shared repository. Next it
 * writes a command and reads the device status. Both areas are returned as hex together with the
 * power status. The serial number is stored before writeCommand and readDeviceStatus run, and SDK
 * communication errors surface as NfcCommException.
 */
package com.galnomex.tagidconfig.business

import com.galnomex.tagidconfig.business.extensions.toHex
import com.galnomex.tagidconfig.business.models.DeviceIdentification
import com.galnomex.tagidconfig.errors.custom.NfcCommException
import com.galnomex.tagidconfig.errors.custom.UnknownTargetException
import com.galnomex.tagidconfig.features.webview.ScanTagIdInputParameters
import com.galnomex.tagidconfig.features.webview.ScanTagIdResult
import com.galnomex.tagidconfig.features.webview.WriteCommandoInputParameters
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag

import timber.log.Timber

class ScanTagIdOperation(
    private val params: ScanTagIdInputParameters,
    private val repository: NfcRepositoryImpl,
    private val tag: ST25DVTag
) {
    suspend fun run(): ScanTagIdResult {
        try {
            /////////////////////////////////////////////////
            // Important: Read Device Identification Area //
            /////////////////////////////////////////////////
            Timber.i("Read Device Identification Area")

            val deviceIdentificationResponse = run {
                Timber.i("read 512 bytes from address 512")
                // Bytes 512 through 1023 are read via the repository's tryAndRetry, which receives
                // the read as an invocable block rather than its result.
                val bytes = repository.tryAndRetry(block = ReadDeviceIdentificationBytes(tag = tag, address = 512, size = 512))

                DeviceIdentification(bytes.toUByteArray())
            }

            // A failed signature check aborts before anything is written to the tag.
            if (!deviceIdentificationResponse.validateRSASignature(params.publicKey)) {
                throw UnknownTargetException // signature is invalid, unknown target
            }
            Timber.i("Signature successfully validated.")
            repository.serialNumber = deviceIdentificationResponse.serialNumber

            Timber.i("Device serial number: ${repository.serialNumber}")

            // Writes value 1 at offset 1 using the caller's password; only powerStatus from the
            // result is used.
            val result = repository.writeCommand(
                WriteCommandoInputParameters(
                    password = params.password,
                    offset = "1",
                    value = "1"
                ),
                tag
            )

            val deviceStatusResponse = repository.readDeviceStatus(tag)

            // Both raw areas are converted to signed bytes before hex encoding.
            return ScanTagIdResult(
                deviceId = deviceIdentificationResponse.rawBytes.toByteArray().toHex(),
                deviceStatus = deviceStatusResponse.rawBytes.toByteArray().toHex(),
                powerStatus = result.powerStatus
            )
        } catch (e: STException) {
            // Only STException is translated; UnknownTargetException and any other exception
            // propagate unchanged.
            Timber.e(e)
            throw NfcCommException
        }
    }

}
