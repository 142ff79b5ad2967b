/*
 * Checks how the app's ErrorHandler turns exceptions into error content, depending on whether
 * ConnectivityManager reports a validated network. With no network, a network exception gets the
 * offline title, the wifi-off icon and a retry button that runs the given action, while an
 * unrelated exception gets the general title. With a validated network, a network exception gets
 * the general title, the error icon and OK, while OfflineException still gets the offline title.
 */
package com.galnomex.tagidconfig.errors

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.errors.custom.OfflineException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val offlineTitle = app.getString(R.string.error_no_network_tile)
    private val generalTitle = app.getString(R.string.error_general_title)

    @After
    fun tearDown() = stopKoin()

    /** The app's ErrorHandler, with a validated network or none (Robolectric's default network has no capabilities). */
    private fun handler(validated: Boolean): ErrorHandler {
        if (validated) {
            val manager = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_VALIDATED) }
            // The capabilities are attached to the active network, which is the one the handler
            // checks.
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
        // Fetched only after connectivity is set up, from the Koin that the application started
        // for this test.
        return GlobalContext.get().get()
    }

    @Test
    fun withoutNetworkANetworkErrorIsOfflineAndOthersUnknown() {
        val handler = handler(validated = false)
        var retried = false
        val inline = handler.handleErrorInline(SocketTimeoutException(), retryAction = { retried = true })
        assertEquals(offlineTitle, inline.title)
        assertEquals(R.drawable.ic_wifi_off, inline.icon)
        assertEquals(app.getString(R.string.common_button_retry), inline.primaryActionText)
        // The primary action must run the retryAction passed in.
        inline.primaryAction!!()
        assertTrue(retried)
        assertEquals(generalTitle, handler.handleErrorSnackBar(app, IllegalStateException()).title)
    }

    @Test
    fun whileConnectedANetworkErrorIsUnknownButOfflineExceptionStaysOffline() {
        val handler = handler(validated = true)
        // UnknownHostException is a network error, yet with a validated connection it gets the
        // general title, error icon and OK instead of offline and retry.
        val dialog = handler.handleErrorDialog(UnknownHostException())
        assertEquals(generalTitle, dialog.title)
        assertEquals(R.drawable.ic_error, dialog.icon)
        assertEquals(app.getString(R.string.common_button_ok), dialog.primaryActionText)
        // OfflineException gives the offline title even while the network is validated.
        assertEquals(offlineTitle, handler.handleErrorSnackBar(app, OfflineException()).title)
    }
}
