package com.galnomex.tagidconfig.start

import com.st.st25android.SimulatedST25DV
import com.st.st25sdk.Helper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (not a test): runs the app and saves the screen as target/screen.png, then plays
 * the other sides from system properties: app.tag=FILE (hex memory image of a simulated ST25DV),
 * app.tagPassword=HEX, app.tagPowered=false, app.calls=FILE (`method {json}` a line), app.nfc=off.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = AppHarness(nfcEnabled = System.getProperty("app.nfc") != "off")
        app.screenshot(File("target/screen.png"))
        val device = System.getProperty("app.tag")?.let {
            SimulatedST25DV.fromHex(File(it).readText())
                .setPassword(1, Helper.convertHexStringToByteArray(System.getProperty("app.tagPassword", "0000000000000000")))
                .setPowered(System.getProperty("app.tagPowered") != "false")
        }
        System.getProperty("app.calls")?.let { File(it).readLines() }.orEmpty().filter { it.isNotBlank() }
            .forEachIndexed { index, line ->
                val method = line.substringBefore(' ').trim()
                val arg = line.substringAfter(' ', "").trim().ifEmpty { null }
                // Each operation takes a tag presented for it, so the tag is held to the phone again for each call.
                device?.let { app.presentTag(it.toTag()) }
                println("$method -> ${app.call(method, arg) ?: "(no completion)"}")
                app.screenshot(File("target/screen-${index + 1}.png"))
            }
        app.close()
    }
}
