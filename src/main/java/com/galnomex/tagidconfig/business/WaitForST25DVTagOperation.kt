/*
 * Suspends until the repository's detected tag converts to an ST25DVTag, running the conversion on
 * the IO dispatcher, then clears the detected tag.
 */
package com.galnomex.tagidconfig.business

import com.st.st25sdk.type5.st25dv.ST25DVTag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class WaitForST25DVTagOperation(private val repository: NfcRepositoryImpl) {

    /**
     * The detected tag is reset to null after firstOrNull returns, whether or not a tag was found.
     */
    suspend fun run(): ST25DVTag? =
        MappedST25DVTagFlow(
            repository.detectedTag
                .filterNotNull()
        )
            .flowOn(Dispatchers.IO)
            .firstOrNull()
            .also { repository.detectedTag.value = null }

}
