/*
 * Builds a Robolectric MainActivity on a device reporting NFC hardware, switched on or off, and
 * lets callers drive it. presentTag delivers a tag intent through the controller. call invokes a
 * bridge method on the activity's DWebView and pumps the main looper until the completion arrives.
 * screenshot draws the window to a PNG. Robolectric queues main-looper work until the looper is
 * idled, so the steps are followed by idle(). close stops the global Koin so that a later harness
 * can start it again.
 */
package com.galnomex.tagidconfig.start

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.startup.InitializationProvider
import androidkeystore.AndroidKeyStoreProvider
import com.galnomex.tagidconfig.features.main.MainActivity
import com.galnomex.tagidconfig.features.webview.JsApi
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNfcAdapter
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Runs the app in Robolectric as Android would and plays the other sides' parts: the NFC
 * hardware, a tag held to the phone and the web page's bridge calls. Used by the start and the
 * tests.
 */
class AppHarness(nfcEnabled: Boolean = true) {
    val application: Application = RuntimeEnvironment.getApplication()
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        // The keystore provider is installed before the activity is built, ahead of any app code
        // that reads encrypted settings.
        AndroidKeyStoreProvider.install()
        // Both the feature flag and the shadow's hardware flag are set, so that getDefaultAdapter
        // yields an adapter whose enabled state the next line controls.
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(application)).setEnabled(nfcEnabled)
        // Runs the androidx.startup initializers, as the manifest's provider would when a real app
        // starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // setup() drives the activity through create, start and resume, so foreground dispatch is
        // already enabled before idle runs the first composition.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches the live view tree on each access; the !! fails the caller if no DWebView is
     * attached.
     */
    val webView: DWebView get() = find(activity.window.decorView, DWebView::class.java)!!

    /**
     * Depth-first search: it returns the view itself if it matches, otherwise the first match
     * among its children in order. A leaf with no match gives null.
     */
    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((view as ViewGroup).getChildAt(it), type) }

    /** Holds the tag to the phone: the system hands the activity in front an NFC tag intent. */
    fun presentTag(tag: Tag) {
        // newIntent reaches the running activity's onNewIntent, just as the single-top foreground
        // dispatch would.
        controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        idle()
    }

    /** Calls [method] through the DWebView as the page's bridge does and waits for its completion. */
    fun call(method: String, arg: Any? = null, timeoutSeconds: Long = 30): String? {
        var answer: String? = null
        val done = CountDownLatch(1)
        val completion = object : CompletionHandler<String> {
            override fun complete(retValue: String) {
                answer = retValue
                done.countDown()
            }
        }
        webView.callJavascriptInterface(method, arg, completion)
        // A JsApi method with one parameter takes no completion handler, so nothing would count
        // down; the latch is released at once and the answer stays null. first throws if JsApi has
        // no method of that name.
        if (JsApi::class.java.methods.first { it.name == method }.parameterCount == 1) done.countDown()
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(timeoutSeconds)
        // Polls in 20 ms steps and idles the looper between waits, so the call's main-thread work
        // can run. After timeoutSeconds the loop gives up and null is returned.
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.nanoTime() < end) idle()
        // A last idle lets any UI change caused by the completion settle before the caller checks
        // the screen.
        idle()
        return answer
    }

    fun screenshot(file: File) {
        idle()
        val view = activity.window.decorView
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun close() {
        // Walks the activity down through pause, stop and destroy, so dispatch is disabled before
        // Koin goes.
        controller.pause().stop().destroy()
        stopKoin()
    }
}
