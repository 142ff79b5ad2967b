/*
 * Converts each incoming Android tag with toNFCTag and forwards it to the wrapped collector only
 * if it is an ST25DVTag. If the conversion throws STException, the error is logged and the tag is
 * skipped.
 */
package com.galnomex.tagidconfig.business

import android.nfc.Tag

import com.galnomex.tagidconfig.business.extensions.toNFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dv.ST25DVTag

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class MapToST25DVTagCollector(private val collector: FlowCollector<ST25DVTag>) : FlowCollector<Tag> {
    override suspend fun emit(value: Tag) {
        val tag = try {
            Timber.i("Try to connect to tag ...")
            // The safe cast turns any non-ST25DV result into null, so that tag is dropped instead
            // of failing the flow.
            value.toNFCTag().also {
                Timber.i("Tag successfully connected")
            } as? ST25DVTag
        } catch (e: STException) {
            Timber.e(e)
            null
        }

        if (tag != null) {
            collector.emit(tag)
        }
    }
}
