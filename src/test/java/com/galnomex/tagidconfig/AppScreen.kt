package com.galnomex.tagidconfig

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.galnomex.tagidconfig.start.AppHarness
import java.time.Duration
import org.junit.Assert.assertTrue
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Closes the app so that the next test can start it again in the same JVM. */
fun AppHarness.finish() {
    close()
    // Runs the frames still due, else Compose's shared AndroidUiDispatcher waits for them in later tests.
    settle()
    // koin-compose keeps the first Koin's root scope as LocalKoinScope's default: let the next test's Koin in.
    val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(LocalKoinScope)
    holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, lazy { GlobalContext.get().scopeRegistry.rootScope })
}

/** Lets a second of frames pass. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The merged Compose semantics nodes on the screen, after a second of frames. */
fun AppHarness.nodes(): List<SemanticsNode> {
    settle()
    fun roots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) + ((view as? ViewGroup)?.children?.flatMap { roots(it) }.orEmpty())
    return roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
}

/** Idles the main looper until the condition holds, for at most five seconds. */
fun AppHarness.waitFor(condition: () -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000
    while (!condition()) { assertTrue(System.nanoTime() < end); idle(); Thread.sleep(10) }
}

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun AppHarness.shows(text: String) = nodes().any { text in it.texts() }

fun AppHarness.click(node: SemanticsNode) {
    node.config[SemanticsActions.OnClick].action!!()
    idle()
}
