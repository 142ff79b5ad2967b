/*
 * Shows a web page in a DSBridge DWebView inside a Compose screen and lays progress, NFC status,
 * error and permission UI over it, all driven by a view model. The stateful WebBrowserView
 * connects activity-result launchers to the view model and collects its state flows. It then
 * passes plain values and the onAction callback to the stateless overload, which the previews also
 * call. The stateless overload creates the web view once and keeps a remembered reference to it,
 * which back navigation and lifecycle pause/resume reuse. User gestures go back to the view model
 * as UiAction values: pull-to-refresh sends OnRefresh and dismissing the permission alert sends
 * OnAlertDismissed.
 */
package com.galnomex.tagidconfig.features.webview

import android.app.Activity
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.errors.DefaultErrorResource
import com.galnomex.tagidconfig.presentation.components.FullScreenErrorView
import com.galnomex.tagidconfig.presentation.components.permission.AlertPermissionPresenter
import com.galnomex.tagidconfig.presentation.components.permission.PermissionResource
import com.galnomex.tagidconfig.presentation.compose.OnLifecycleEvent
import com.galnomex.tagidconfig.presentation.compose.theme.Theme
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import org.koin.androidx.compose.getViewModel
import wendu.dsbridge.DWebView

@Composable
fun WebBrowserView(viewModel: WebBrowserViewModel = getViewModel()) {
    // Launchers must be registered during composition, so they are created here and stored on the
    // view model, which can launch the camera permission request and image capture later; each
    // result is delivered to the matching view model callback.
    viewModel.cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), viewModel.cameraPermissionCallback)
    viewModel.takeImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), viewModel.takeImageCallback)
    // collectAsState turns each flow into Compose state, so any emission recomposes this function
    // and passes fresh values to the overload below.
    val uiState by viewModel.uiState.collectAsState()
    val showProgress by  viewModel.showProgress.collectAsState()
    val showRefresh by viewModel.showRefresh.collectAsState()
    val showError by viewModel.errorResource.collectAsState()
    val permissionResource by viewModel.permissionResource.collectAsState()
    val nfcStatus by viewModel.nfcStatus.collectAsState()

    WebBrowserView(
        uiState,
        showProgress,
        showRefresh,
        showError,
        permissionResource,
        nfcStatus,
        viewModel::onAction
    )
}

@Composable
fun WebBrowserView(
    uiState: WebBrowserViewModel.UiState,
    showProgress: Boolean = false,
    showRefresh: Boolean = false,
    errorResource: DefaultErrorResource? = null,
    permissionResource: PermissionResource? = null,
    nfcStatus: NfcStatus = NfcStatus.IDLE,
    onAction: (action: WebBrowserViewModel.UiAction) -> Unit
) {
    // Kept in remember so the same WebView survives recomposition; it stays null until the
    // AndroidView factory runs, and until then the back and lifecycle handlers do nothing.
    val webViewReference = remember { mutableStateOf<WebView?>(null) }
    // The safe cast gives null when the context is not an Activity, and in that case the back
    // handler skips finishing.
    val activity = LocalContext.current as? Activity

    Scaffold {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) lets the refresh area take all the column height left after the other
            // children.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = showRefresh),
                onRefresh = {
                    onAction(WebBrowserViewModel.UiAction.OnRefresh)
                },
                modifier = Modifier.weight(1f)
            ) {
                // The factory runs only once, when the view is created, so the URL, clients and
                // JavaScript object come from the uiState at that moment; later uiState changes
                // reach the web view only through update.
                AndroidView(
                    factory = { context ->
                        DWebView(context).also { webView ->
                            webViewReference.value = webView
                            // The bridge object is registered only when the state supplies one;
                            // without it, page scripts get no native object.
                            uiState.javascriptInterface?.let { jsInterface ->
                                webView.addJavascriptObject(jsInterface, null)
                            }
                            webView.webViewClient = uiState.webViewClient
                            webView.webChromeClient = uiState.webChromeClient
                            val settings = webView.settings
                            // Page scripts and DOM storage are enabled, and with multiple-window
                            // support on, new-window requests go to the chrome client's
                            // onCreateWindow instead of loading in place.
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.allowFileAccess = true
                            settings.setSupportMultipleWindows(true)
                            webView.loadUrl(uiState.url)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = {
                        // Reload the page while a refresh is requested
                        if (showRefresh) {
                            // update runs again whenever showRefresh changes; a true value reloads
                            // the page, and a false value leaves it untouched.
                            it.reload()
                        }
                    }
                )
                // Later children inside the SwipeRefresh content are drawn on top of the web view,
                // so this bar overlays its top edge.
                if (showProgress) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = Theme.colors.red
                    )
                }
                // Crossfade animates from the banner for the old status to the banner for the new
                // one; IDLE draws nothing, so entering or leaving IDLE fades the banner in or out.
                Crossfade(
                    targetState = nfcStatus
                ) {
                    NfcStatusView(nfcStatus = it)
                }

                // Full height with an opaque theme background, so the error view hides the page
                // underneath while errorResource is set.
                if (errorResource != null) {
                    FullScreenErrorView(
                        errorResource = errorResource,
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(MaterialTheme.colors.background)
                    )
                }

                if (permissionResource != null) {
                    // A new presenter is built on each recomposition while permissionResource is
                    // non-null; dismissing it reports OnAlertDismissed to the caller.
                    AlertPermissionPresenter(LocalContext.current).Show(permissionResource) {
                        onAction(WebBrowserViewModel.UiAction.OnAlertDismissed)
                    }
                }
            }
        }
    }

    // Back first steps through the page history; only when no history is left does it finish the
    // activity. If the web view has not been created yet, the press is consumed and nothing
    // happens.
    BackHandler {
        webViewReference.value?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                activity?.finish()
            }
        }
    }

    // Forwarding resume and pause lets the WebView pause and resume its own work, such as timers
    // and media, together with the screen.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                webViewReference.value?.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                webViewReference.value?.onPause()
            }

            else -> {}
        }
    }
}

/**
 * Draws a rounded status banner for BUSY (spinner plus text) or WAITING_FOR_TAG (text only), and
 * draws nothing for IDLE.
 */
@Composable
fun NfcStatusView(nfcStatus: NfcStatus, modifier: Modifier = Modifier) {
    if (nfcStatus != NfcStatus.IDLE) {
        Column(
            modifier = modifier
                .background(Theme.colors.redStatusBar, RoundedCornerShape(5.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (nfcStatus) {
                // The outer check already excludes IDLE; this empty branch keeps the when covering
                // every constant.
                NfcStatus.IDLE -> {}
                NfcStatus.BUSY -> {
                    CircularProgressIndicator(
                        color = Theme.colors.white
                    )
                    Text(
                        text = stringResource(R.string.nfc_workInProgress),
                        color = Theme.colors.white,
                        style = Theme.typography.errorTitle
                    )
                }
                NfcStatus.WAITING_FOR_TAG -> {
                    Text(
                        text = stringResource(R.string.nfc_tagNotFound),
                        color = Theme.colors.white,
                        style = Theme.typography.errorTitle
                    )
                }
            }
        }
    }

}

/**
 * Only the URL is set, so the defaults apply: no progress, refresh, error or permission alert, and
 * NFC status IDLE.
 */
@Preview(showBackground = true)
@Composable
fun WebBrowserPreview() {
    Theme {
        WebBrowserView(
            uiState = WebBrowserViewModel.UiState(
                url = "https://www.google.com",
            ),
            onAction = {}
        )
    }
}

/**
 * Same page as the basic preview, with the full-screen error view drawn over it.
 */
@Preview(showBackground = true)
@Composable
fun WebBrowserPreviewError() {
    Theme {
        WebBrowserView(
            uiState = WebBrowserViewModel.UiState(
                url = "https://www.google.com",
            ),
            showProgress = false,
            errorResource = DefaultErrorResource("Error", icon = R.drawable.ic_error, primaryActionText = "Retry") {},
            onAction = {}
        )
    }
}

/**
 * Shows the BUSY banner alone, without the web view around it.
 */
@Preview(showBackground = true)
@Composable
fun NfcStatusPreviewBusy() {
    Theme {
        NfcStatusView(NfcStatus.BUSY)
    }
}

@Preview(showBackground = true)
@Composable
fun NfcStatusPreviewWaitingForTag() {
    Theme {
        NfcStatusView(NfcStatus.WAITING_FOR_TAG)
    }
}
