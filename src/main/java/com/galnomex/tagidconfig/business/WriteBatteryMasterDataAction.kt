/*
 * Writes signed battery master data to an ST25DV tag and confirms that it landed. The supplied
 * Base64 data is decoded and its RSA signature is checked against the public key before the tag is
 * touched. The tag steps then run in a fixed order: compare serial numbers, present the password,
 * write the data at 0x800, read it back and compare, send a write command, and read the device
 * status. Each tag call goes through repo.tryAndRetry, and an STException from these steps becomes
 * NfcCommException.
 */
package com.galnomex.tagidconfig.business

import android.util.Base64
import com.galnomex.tagidconfig.business.extensions.toHex
import com.galnomex.tagidconfig.business.models.BatteryMasterData
import com.galnomex.tagidconfig.errors.custom.BMDDataWriteException
import com.galnomex.tagidconfig.errors.custom.DeviceMismatchException
import com.galnomex.tagidconfig.errors.custom.NfcCommException
import com.galnomex.tagidconfig.errors.custom.ReceivedBMDDataException
import com.galnomex.tagidconfig.features.webview.WriteBatteryMasterDataInputParameters
import com.galnomex.tagidconfig.features.webview.WriteBatteryMasterDataResult
import com.galnomex.tagidconfig.features.webview.WriteCommandoInputParameters
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag
import timber.log.Timber

/**
 * Writes battery master data to the NFC tag.
 * @property params The input parameters for writing battery master data.
 * @property repo The NFC repository for tag command operations.
 */
class WriteBatteryMasterDataAction(
    params: WriteBatteryMasterDataInputParameters,
    private val repo: NfcRepositoryImpl,
    private val tag: ST25DVTag,
) {
    /**
     * The serial number is read as 0x20 (32) bytes starting at 0x20C.
     */
    private val serialNumberAddress = 0x20C
    private val serialNumberSize = 0x20
    private val writeStartAddress = 0x800
    private val passwordNumber = 1
    private val data = params.data
    private val password = params.password
    private val publicKey = params.publicKey


    @Throws(NfcCommException::class, ReceivedBMDDataException::class, BMDDataWriteException::class, DeviceMismatchException::class)
    suspend operator fun invoke(): WriteBatteryMasterDataResult {
        // Any failure while decoding or parsing is logged and reported as
        // ReceivedBMDDataException.
        val bmd = try {
            BatteryMasterData(Base64.decode(data, Base64.DEFAULT).toUByteArray())
        } catch (ex: Exception) {
            Timber.e(ex)
            throw ReceivedBMDDataException
        }
        // A bad signature raises the same exception as bad input, and no tag I/O has happened yet.
        if (!bmd.validateRSASignature(publicKey)) {
            throw ReceivedBMDDataException
        }

        Timber.i("Signature successfully validated.")
        try {
            Timber.i("Read Serial Number")
            Timber.i("read $serialNumberSize bytes from address $serialNumberAddress")
            val readSerialNumber = repo.tryAndRetry { tag.readBytes(serialNumberAddress, serialNumberSize) }
            // Zero bytes are dropped wherever they occur and the rest is decoded as UTF-8, so
            // 'A','B',0,0 gives "AB".
            val readSerialNumberStr = (readSerialNumber.filter{ it != 0.toByte() }).toByteArray().decodeToString()
            // The serial must match both the repository's value and the data's own value, or
            // nothing is written.
            if (readSerialNumberStr == repo.serialNumber && readSerialNumberStr == bmd.serialNumber) {
                Timber.i("Serial number matches.")
            } else {
                throw DeviceMismatchException
            }

            Timber.i("presentPassword")
            // The password arrives as a hex string and is presented as raw bytes.
            val passwordBytes = Helper.convertHexStringToByteArray(password)
            repo.tryAndRetry { tag.presentPassword(passwordNumber, passwordBytes) }

            val bmdBytes = bmd.rawBytes.toByteArray()
            val offset = writeStartAddress
            Timber.i("writeBytes ${bmdBytes.contentToString()} to address $offset")
            repo.tryAndRetry { tag.writeBytes(offset, bmdBytes) }

            val readNbrOfBytes = bmdBytes.size
            val readOffset = writeStartAddress
            Timber.i("read $readNbrOfBytes bytes from address $readOffset")
            // The same number of bytes is read back from the same address and compared byte for
            // byte.
            val readData = repo.tryAndRetry { tag.readBytes(readOffset, readNbrOfBytes) }
            if (readData contentEquals bmdBytes) {
                // If it is the same, then all it's good and we continue!
            }
            else{
                throw BMDDataWriteException
            }

            // This runs only after the read-back matched, and it reuses the same password.
            val writeCommand = WriteCommandoInputParameters(password = password, offset = "0", value = "1")
            val writeResult = repo.writeCommand(writeCommand, tag)
            val device = repo.readDeviceStatus(tag)
            // This local data shadows the class's input data and holds the raw status bytes, which
            // are returned as hex.
            val data = device.rawBytes.toByteArray()
            return WriteBatteryMasterDataResult(true, data.toHex(), writeResult.powerStatus)
        }
        catch (ex: STException){
            // Only STException is translated here, so the custom exceptions thrown above propagate
            // unchanged.
            Timber.e(ex)
            throw NfcCommException
        }
    }
}
