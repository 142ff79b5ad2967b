/*
 * Holds composable samples that render the NFC status view and the web browser view from fixed
 * inputs. NfcStatusContent puts a status view in a full-width box, aligned to the top center with
 * top padding. The other functions each pass one hard-coded status or screen state, with callbacks
 * that do nothing.
 */
package com.galnomex.tagidconfig.features.webview

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.errors.DefaultErrorResource

/**
 * Lets these composables keep underscored names such as NfcStatus_BUSY without a naming warning.
 */
@Suppress("FunctionName")
object WebBrowserViewComposables {

    // NFC status shown at the top, centered horizontally.
    @Composable
    fun NfcStatusContent(status: NfcStatus) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            NfcStatusView(status, Modifier.padding(top = 85.dp))
        }
    }

    @Composable
    fun NfcStatus_BUSY() {
        NfcStatusView(NfcStatus.BUSY)
    }

    @Composable
    fun NfcStatus_WAITING_FOR_TAG() {
        NfcStatusView(NfcStatus.WAITING_FOR_TAG)
    }

    /**
     * Each sample builds fresh clients and a no-op action handler, so nothing outside the composable
     * is touched.
     */
    @Composable
    fun WebBrowserView_Normal() {
        WebBrowserView(
            uiState = WebBrowserViewModel.UiState(
                url = "https://www.google.at",
                webViewClient = WebViewClient(),
                webChromeClient = WebChromeClient()
            ),
            onAction = {}
        )
    }

    @Composable
    fun WebBrowserView_Error() {
        WebBrowserView(
            uiState = WebBrowserViewModel.UiState(
                url = "https://www.google.at",
                webViewClient = WebViewClient(),
                webChromeClient = WebChromeClient()
            ),
            errorResource = DefaultErrorResource(
                title = "No connection.",
                primaryActionText = "Reload",
                primaryAction = {}
            ),
            onAction = {}
        )
    }

}
