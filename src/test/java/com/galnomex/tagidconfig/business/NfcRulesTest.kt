/*
 * Checks NfcRepositoryImpl.tryAndRetry with blocks that count their attempts. A block that throws
 * STException is retried until it succeeds. Repeated STExceptions end with the last one rethrown,
 * and any other exception passes through after a single attempt.
 */
package com.galnomex.tagidconfig.business

import com.st.st25sdk.STException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class NfcRulesTest {
    private val repository = NfcRepositoryImpl()
    private var attempts = 0

    private fun <T> retried(block: () -> T) = runBlocking { repository.tryAndRetry(block = block) }

    @Test
    fun tryAndRetryRetriesOnlySTExceptionAndRethrowsTheLast() {
        // The block fails twice and succeeds on its third attempt, so at least three attempts are
        // allowed.
        assertEquals("read", retried { if (++attempts < 3) throw STException("busy") else "read" })
        val failures = List(3) { STException("fail $it") }
        attempts = 0
        // The list holds three exceptions, so a fourth attempt would throw
        // IndexOutOfBoundsException and fail the test. assertSame proves the third STException
        // itself is rethrown.
        assertSame(failures[2], assertThrows(STException::class.java) { retried { throw failures[attempts++] } })
        attempts = 0
        assertThrows(IllegalStateException::class.java) { retried { attempts++; error("not a tag fault") } }
        assertEquals(1, attempts)
    }
}
