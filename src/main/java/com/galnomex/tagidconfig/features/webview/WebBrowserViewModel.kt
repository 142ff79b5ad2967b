/*
 * Backs the web screen: a WebView loading the configured app URL with a JsApi bridge and two
 * clients. The WebViewClient drives showProgress and showRefresh from page loads and turns
 * main-frame failures into an inline DefaultErrorResource whose retry clears it and reloads. The
 * WebChromeClient turns the page's file inputs into image capture through HardwareRepository. A
 * refused camera permission sets permissionResource, and OnAlertDismissed clears it and cancels
 * the pending capture. The view must assign both launchers before the page can ask for a file,
 * since the chooser and the permission callback read them.
 */
package com.galnomex.tagidconfig.features.webview

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.business.NfcRepository
import com.galnomex.tagidconfig.business.hardware.HardwareRepository
import com.galnomex.tagidconfig.errors.DefaultErrorResource
import com.galnomex.tagidconfig.errors.ErrorHandler
import com.galnomex.tagidconfig.presentation.components.permission.PermissionResource
import com.galnomex.tagidconfig.presentation.compose.StateViewModel
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WebBrowserViewModel(
    application: Application,
    moshi: Moshi,
    coroutineScope: CoroutineScope,
    nfcRepository: NfcRepository,
    navigator: Navigator,
    private val hardwareRepository: HardwareRepository,
    private val errorHandler: ErrorHandler
) : ViewModel(),
    StateViewModel<WebBrowserViewModel.UiState, WebBrowserViewModel.UiAction> {
    /**
     * The clients and the bridge are created once in the view model and handed over through this
     * state, so the view attaches the same objects to its WebView.
     */
    data class UiState(
        val url: String,
        val javascriptInterface: Any? = null,
        val webViewClient: WebViewClient = WebViewClient(),
        val webChromeClient: WebChromeClient = WebChromeClient()
    )

    sealed class UiAction {
        object OnRefresh : UiAction()
        object OnAlertDismissed : UiAction()
    }

    /**
     * JsApi shares the injected coroutine scope and NfcRepository, and its nfcStatus is exposed
     * unchanged below.
     */
    private val jsApi = JsApi(moshi, coroutineScope, nfcRepository, navigator, application)

    private val _showProgress = MutableStateFlow(false)
    val showProgress: StateFlow<Boolean> = _showProgress
    private val _showRefresh = MutableStateFlow(false)
    val showRefresh: StateFlow<Boolean> = _showRefresh
    /**
     * Null means no error is shown; a retry sets it back to null.
     */
    private val _errorResource = MutableStateFlow<DefaultErrorResource?>(null)
    val errorResource: StateFlow<DefaultErrorResource?> = _errorResource
    private val _permissionResource = MutableStateFlow<PermissionResource?>(null)
    val permissionResource: StateFlow<PermissionResource?> = _permissionResource
    val nfcStatus = jsApi.nfcStatus

    /**
     * Set by the view on each composition, before anything can launch them.
     */
    lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    lateinit var takeImageLauncher: ActivityResultLauncher<Intent>

    // On a grant the pending request, which keeps its callback and params, opens the chooser.
    val cameraPermissionCallback: (Boolean) -> Unit = { granted ->
        if (granted) {
            hardwareRepository.takeImage(cameraPermissionLauncher, takeImageLauncher)
        } else {
            // A refusal shows the camera permission alert; the pending capture stays open until
            // OnAlertDismissed cancels it.
            _permissionResource.value = PermissionResource.Camera
        }
    }
    /**
     * Passed straight through from HardwareRepository, so the capture result goes back to the
     * request that takeImage opened.
     */
    val takeImageCallback = hardwareRepository.takeImageCallback

    private val webViewClient = object : WebViewClient() {
        // Every load start, reloads included, shows the progress indicator.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            _showProgress.value = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            _showProgress.value = false
            // Clearing showRefresh here is what ends a refresh started by OnRefresh.
            _showRefresh.value = false
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Failed subresources leave the page usable, so only the main frame shows an error.
            if (request?.isForMainFrame != true) return
            val description = error?.description?.toString()
            // A failed DNS lookup (ERROR_HOST_LOOKUP), for example, becomes an
            // UnknownHostException, so the error handler classifies it like any other network
            // failure. Codes not listed fall back to a plain IOException.
            val throwable = when (error?.errorCode) {
                ERROR_HOST_LOOKUP -> UnknownHostException(description)
                ERROR_TIMEOUT -> SocketTimeoutException(description)
                ERROR_CONNECT -> SocketException(description)
                else -> IOException(description)
            }
            // The retry first clears the error so the alert disappears, then reloads the WebView
            // that failed.
            _errorResource.value = errorHandler.handleErrorInline(throwable, retryAction = {
                _errorResource.value = null
                view?.reload()
            })
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Both launchers are lateinit, so reaching this before the view assigns them throws.
            // Returning true tells the WebView that the app takes over filePathCallback, which
            // HardwareRepository now holds and must answer.
            hardwareRepository.takeImage(cameraPermissionLauncher, takeImageLauncher, filePathCallback, fileChooserParams)
            return true
        }
    }

    /**
     * The state never changes after creation; only the separate flows above vary.
     */
    override val uiState: StateFlow<UiState> = MutableStateFlow(
        UiState(application.getString(R.string.web_app_url), jsApi, webViewClient, webChromeClient)
    )

    override fun onAction(uiAction: UiAction) {
        when (uiAction) {
            // The view reloads while showRefresh is true; onPageFinished clears it.
            UiAction.OnRefresh -> _showRefresh.value = true
            UiAction.OnAlertDismissed -> {
                // Clearing the resource hides the alert, and cancelTakeImage ends the capture left
                // pending by a refused permission.
                _permissionResource.value = null
                hardwareRepository.cancelTakeImage()
            }
        }
    }
}
