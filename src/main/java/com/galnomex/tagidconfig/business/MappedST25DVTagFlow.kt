/*
 * Wraps a flow of Android tags so that each collection collects the source through
 * MapToST25DVTagCollector, emitting only tags that convert to ST25DVTag.
 */
package com.galnomex.tagidconfig.business

import android.nfc.Tag

import com.st.st25sdk.type5.st25dv.ST25DVTag

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that maps Android [Tag] to [ST25DVTag]
 */
class MappedST25DVTagFlow(private val source: Flow<Tag>) : Flow<ST25DVTag> {
    override suspend fun collect(collector: FlowCollector<ST25DVTag>) {
        source.collect(
            MapToST25DVTagCollector(collector)
        )
    }
}
