/*
 * Starts the whole app through AppHarness under Robolectric and drives its WebView from the
 * outside. The WebViewClient and WebChromeClient callbacks are called directly with hand-built
 * requests, errors and chooser parameters. The tests then read what Compose shows from the
 * semantics trees of the activity and of any showing dialog. Started activities, permission
 * answers and network callbacks go through Robolectric shadows, so each test runs on the main
 * looper without a real engine. Each test gets a new harness, which close finishes.
 */
package com.galnomex.tagidconfig.features.webview

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.application.TagidApplication
import com.galnomex.tagidconfig.click
import com.galnomex.tagidconfig.finish
import com.galnomex.tagidconfig.nodes
import com.galnomex.tagidconfig.start.AppHarness
import com.galnomex.tagidconfig.settle
import com.galnomex.tagidconfig.texts
import com.galnomex.tagidconfig.waitFor
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The web screen's jobs, through the app as it starts: progress, refresh, load errors, back and the file chooser. */
@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    private lateinit var app: AppHarness
    /**
     * A getter rather than a stored value, so every read takes the shadow of the harness's current
     * WebView.
     */
    private val web get() = shadowOf(app.webView)
    /**
     * this$0 is the hidden field an inner class keeps to its outer instance, so this yields the
     * WebBrowserViewModel that owns the client. getDeclaredField throws NoSuchFieldException if
     * the client is not an inner class, and the cast fails if its outer instance is of another
     * type.
     */
    private val viewModel get() = web.webViewClient.javaClass.getDeclaredField("this\$0")
        .apply { isAccessible = true }.get(web.webViewClient) as WebBrowserViewModel

    // Frames only as the clock moves: else the progress bar's endless animation keeps the main looper from idling.
    @Before fun start() { app = AppHarness(); ShadowChoreographer.setPaused(true) }
    @After fun close() = app.finish()

    /**
     * Only the latest dialog counts, and only while it shows; otherwise the list is empty. The
     * dialog's first Compose root is read as a merged tree (true), so a button's text sits on the
     * clickable node itself.
     */
    private fun dialogNodes() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { app.find(it.window!!.decorView, AbstractComposeView::class.java)!!.getChildAt(0) as RootForTest }
        ?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty()

    /**
     * Matches the string resource exactly, in upper case when asked, against the activity's nodes
     * first and then the dialog's. Gives the first match, or null when no node shows that text.
     */
    private fun node(id: Int, upper: Boolean = false) = app.activity.getString(id).let { if (upper) it.uppercase() else it }
        .let { text -> (app.nodes() + dialogNodes()).firstOrNull { text in it.texts() } }

    /**
     * The !! fails the test right here when no node shows the text.
     */
    private fun click(id: Int, upper: Boolean = false) = app.click(node(id, upper)!!)

    /**
     * Any node with a progress range counts, whether the indicator is determinate or not.
     */
    private fun progressShown() = app.nodes().any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }

    @Test
    fun startShowsWebScreenWithJsApi() {
        // The app must start through TagidApplication with Koin's global context up.
        assertTrue(app.application is TagidApplication && GlobalContext.getOrNull() != null)
        assertEquals(app.activity.getString(R.string.web_app_url), web.lastLoadedUrl)
        // The JS API answers a readMemory call with the argument "null" with errorCode -1, which
        // shows the API is bound to the page.
        assertEquals("""{"errorCode":-1}""", app.call("readMemory", "null"))
    }

    @Test
    fun progressAndPullToRefresh() {
        val client = web.webViewClient
        client.onPageStarted(app.webView, null, null)
        assertTrue(progressShown())
        client.onPageFinished(app.webView, null)
        assertFalse(progressShown())
        // Refresh goes through the view model, as a pull would; settle lets the reload reach the
        // WebView.
        viewModel.onAction(WebBrowserViewModel.UiAction.OnRefresh)
        settle()
        val reloads = web.reloadInvocations
        assertTrue(reloads > 0)
        // Another page cycle after the refresh must not reload again, so the count stays as it
        // was.
        client.onPageFinished(app.webView, null)
        client.onPageStarted(app.webView, null, null)
        settle()
        assertEquals(reloads, web.reloadInvocations)
    }

    /**
     * A host-lookup failure for a local address. With mainFrame false it stands for a failed
     * subresource rather than the page itself.
     */
    private fun failLoad(mainFrame: Boolean = true) = web.webViewClient.onReceivedError(app.webView,
        object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://127.0.0.1:8080/")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        },
        object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })

    @Test
    fun failedLoadShowsOfflineOrGeneralErrorAndRetryReloads() {
        val cm = app.application.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        // Every registered callback hears the loss, so the app believes it is offline from here
        // on.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        failLoad(mainFrame = false)
        // A subresource failure must not replace the page with the offline tile.
        assertNull(node(R.string.error_no_network_tile))
        failLoad()
        assertNotNull(node(R.string.error_no_network_tile))
        val reloads = web.reloadInvocations
        // Retry must reload exactly once and hide the tile.
        click(R.string.common_button_retry)
        assertEquals(reloads + 1, web.reloadInvocations)
        assertNull(node(R.string.error_no_network_tile))
        // The network comes back validated before onAvailable fires. A later main-frame failure
        // must then show the general error, not the offline tile.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        failLoad()
        assertNotNull(node(R.string.error_general_title))
    }

    @Test
    fun backGoesBackInHistoryElseFinishes() {
        // Two entries make back history available, so the first press goes back instead of
        // leaving.
        web.pushEntryToHistory(web.lastLoadedUrl)
        web.pushEntryToHistory("http://127.0.0.1:8080/next")
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(app.activity.isFinishing)
        // No further history is expected after one goBack, so this press must finish the activity.
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.activity.isFinishing)
    }

    /**
     * The page's answer from the chooser callback. It is reset on each showFileChooser, so a null
     * means the current request is still open.
     */
    private var picked: Array<Uri>? = null

    private fun showFileChooser() {
        picked = null
        // An open request for images with capture off. createIntent is only the page's own picker
        // intent.
        web.webChromeClient.onShowFileChooser(app.webView, ValueCallback { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        })
    }

    /**
     * nextStartedActivityForResult takes the intent off the queue. Each call therefore sees the
     * next start after the one before.
     */
    private fun startedForResult(): Intent {
        app.waitFor { shadowOf(app.activity).peekNextStartedActivityForResult() != null }
        return shadowOf(app.activity).nextStartedActivityForResult.intent
    }

    /**
     * single() fails unless the chooser carries exactly one extra initial intent.
     */
    @Suppress("DEPRECATION")
    private fun cameraIntent(chooser: Intent) = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent

    /** Answers the system's permission request as the permission controller does. */
    private fun answerPermission(result: Int) {
        val request = startedForResult()
        // The grant goes into the shadow before the reply, so a later permission check agrees with
        // the result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // The request must ask for the camera alone.
        assertEquals(listOf(Manifest.permission.CAMERA), names.toList())
        // The reply repeats the names and adds one result per name, as the system's permission
        // answer does.
        shadowOf(app.activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
    }

    @Test
    fun refusedCameraShowsRationaleDialog() {
        showFileChooser()
        answerPermission(PackageManager.PERMISSION_DENIED)
        assertNotNull(node(R.string.common_button_openSettings, upper = true))
        // Cancelling the rationale must answer the page with an empty array, not leave it waiting,
        // and must close the dialog.
        click(R.string.common_button_cancel, upper = true)
        app.waitFor { picked != null }
        assertEquals(0, picked!!.size)
        assertNull(node(R.string.common_button_cancel, upper = true))
        showFileChooser()
        answerPermission(PackageManager.PERMISSION_DENIED)
        // Open settings must start the app's details page for this package.
        click(R.string.common_button_openSettings, upper = true)
        val settings = shadowOf(app.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.galnomex.tagidconfig", settings.dataString)
    }

    @Test
    fun grantedCameraOpensChooserAndHandsResultToPage() {
        showFileChooser()
        answerPermission(PackageManager.PERMISSION_GRANTED)
        for (resultCode in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            // The first round's chooser was answered, so the cancelled round needs a new request.
            // The permission is already granted, so no request comes again.
            if (resultCode == Activity.RESULT_CANCELED) showFileChooser()
            val chooser = startedForResult()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val camera = cameraIntent(chooser)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            // No data Uri and no clip data: the camera's capture.
            shadowOf(app.activity).receiveResult(chooser, resultCode, null)
            app.waitFor { picked != null }
            @Suppress("DEPRECATION")
            assertEquals(if (resultCode == Activity.RESULT_OK) listOf(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)) else emptyList(), picked!!.toList())
        }
        // Several picked files come as clip data without a data Uri: not a camera capture, so its unused file goes.
        showFileChooser()
        val chooser = startedForResult()
        @Suppress("DEPRECATION")
        val output = cameraIntent(chooser).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture target exists under filesDir/images before any result comes. This shows the
        // app creates it when it builds the chooser.
        val file = File(app.application.filesDir, "images/${output.lastPathSegment}")
        assertTrue(file.exists())
        val files = listOf(Uri.parse("content://picked/1"), Uri.parse("content://picked/2"))
        val clip = ClipData.newRawUri(null, files[0]).apply { addItem(ClipData.Item(files[1])) }
        // Robolectric has no WebView provider: this one's parseResult gives the Uris of the result's clip data.
        fun proxy(name: String, answer: (Array<out Any?>) -> Any?) = Class.forName(name)
            .let { type -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, args -> answer(args.orEmpty()) } }
        // Every Statics method answers from the Intent in its second argument (the result code is
        // first), mapping each clip item to its Uri. An Intent without clip data would throw here.
        val statics = proxy("android.webkit.WebViewFactoryProvider\$Statics") { args -> (args[1] as Intent).clipData!!.let { c -> Array(c.itemCount) { c.getItemAt(it).uri } } }
        val provider = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance").apply { isAccessible = true }
        // sProviderInstance is static, hence the null receiver. Every method of this provider
        // returns the statics proxy.
        provider.set(null, proxy("android.webkit.WebViewFactoryProvider") { statics })
        try {
            shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, Intent().apply { clipData = clip })
            app.waitFor { picked != null }
        } finally { provider.set(null, null) }
        assertEquals(files, picked!!.toList())
        assertFalse(file.exists())
    }
}
