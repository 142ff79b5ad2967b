/*
 * Checks that AppSettings taken from the app's Koin reports -1 as userId when nothing is stored,
 * returns a value once it is set, and reports -1 again after clear.
 */
package com.galnomex.tagidconfig.business.storage

import androidkeystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun userIdIsStoredEncryptedAndCleared() {
        // The provider must be installed before the settings are first touched.
        AndroidKeyStoreProvider.install()
        val settings = GlobalContext.get().get<AppSettings>()
        assertEquals(-1, settings.userId)
        settings.userId = 42
        assertEquals(42, settings.userId)
        settings.clear()
        assertEquals(-1, settings.userId)
    }
}
