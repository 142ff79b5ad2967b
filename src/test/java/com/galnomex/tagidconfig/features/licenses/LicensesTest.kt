/*
 * Drives the licenses screen through the real app. The page's openLicenses bridge call replaces
 * the web view with a list whose rows must match open_source_licenses.json in order. Each row
 * shows the project and its first license. Clicking the first row must start an ACTION_VIEW Custom
 * Tabs intent, and the only clickable without text must lead back to the web view.
 */
package com.galnomex.tagidconfig.features.licenses

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.semantics.SemanticsActions
import com.galnomex.tagidconfig.business.models.Dependency
import com.galnomex.tagidconfig.click
import com.galnomex.tagidconfig.finish
import com.galnomex.tagidconfig.nodes
import com.galnomex.tagidconfig.texts
import com.galnomex.tagidconfig.start.AppHarness
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wendu.dsbridge.DWebView

/** A tall screen, so the LazyColumn composes every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class LicensesTest {
    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness()
    }

    @After
    fun tearDown() = app.finish()

    /**
     * Every node with a click action, rows and icon buttons alike.
     */
    private fun clickables() = app.nodes().filter { it.config.contains(SemanticsActions.OnClick) }

    /**
     * A web view that is absent or detached counts as hidden, because navigating away takes it out
     * of the window.
     */
    private fun webViewShown() = app.find(app.activity.window.decorView, DWebView::class.java)?.isAttachedToWindow == true

    @Test
    fun openLicensesListsDependenciesOpensLicenceInCustomTabAndGoesBack() {
        val json = app.application.assets.open("open_source_licenses.json").reader().readText()
        val type = Types.newParameterizedType(List::class.java, Dependency::class.java)
        val dependencies = Moshi.Builder().build().adapter<List<Dependency>>(type).fromJson(json)!!

        app.call("openLicenses", "{}")
        assertFalse(webViewShown())
        val rows = clickables().filter { it.texts().isNotEmpty() }
        // Each row's merged texts are the project and then its first license; comparing whole
        // lists also checks the count and order.
        assertEquals(dependencies.map { listOf(it.project, it.licenses.first().license) }, rows.map { it.texts() })

        app.click(rows[0])
        val intent = shadowOf(app.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The first entry in the asset is expected to link to this license text.
        assertEquals(Uri.parse("https://www.apache.org/licenses/LICENSE-2.0.txt"), intent.data)
        // The session extra shows the link opened as a Custom Tab rather than a plain browser
        // view.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        // single() fails unless exactly one clickable has no text, the icon button that leads
        // back.
        app.click(clickables().single { it.texts().isEmpty() })
        assertTrue(webViewShown())
    }
}
