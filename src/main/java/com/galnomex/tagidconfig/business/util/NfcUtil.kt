/*
 * Reports whether the device has an NFC adapter that is switched on.
 */
package com.galnomex.tagidconfig.business.util

import android.content.Context
import android.nfc.NfcAdapter

class NfcUtil {
    companion object {
        fun isNfcAvailableAndEnabled(context: Context): Boolean {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context)

            // getDefaultAdapter returns null on devices without NFC hardware.
            return nfcAdapter != null && nfcAdapter.isEnabled
        }
    }
}
