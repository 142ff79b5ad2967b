/*
 * Runs JsApi's NFC operations end to end. Each test starts the app, holds a simulated ST25DV built
 * from examples/tag.hex to the phone, calls a method through the DWebView, then compares the JSON
 * answer with the simulated memory. Failures are answered as {"errorCode":n}, and the tests pin
 * which code each failure gives. The last test uses the bridge directly, to watch nfcStatus while
 * no tag is present. finish runs after each test so the next one can start a fresh app.
 */
package com.galnomex.tagidconfig.features.webview

import android.nfc.Tag
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.finish
import com.galnomex.tagidconfig.shows
import com.galnomex.tagidconfig.waitFor
import com.galnomex.tagidconfig.business.extensions.toHex
import com.galnomex.tagidconfig.business.models.NfcStatus
import com.galnomex.tagidconfig.start.AppHarness
import com.st.st25android.SimulatedST25DV
import java.io.File
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wendu.dsbridge.DWebView

/** The NFC jobs of JsApi, called through the app's DWebView on the simulated tag of examples/tag.hex. */
@RunWith(RobolectricTestRunner::class)
class NfcJobsTest {
    /**
     * Each line reads `method {json}`, and only the JSON after the first space is kept: the first
     * line is the scan and the second the battery master data.
     */
    private val calls = File("examples/calls.txt").readLines().map { it.substringAfter(' ') }
    private val scan = calls[0]
    private val bmd = calls[1]
    private val command = """{"password":"0000000000000000","offset":"10","value":"01"}"""
    /**
     * One simulated device per test: writes from one call are seen by later reads, and toTag makes
     * a new Tag on it for each call.
     */
    private val device = SimulatedST25DV.fromHex(File("examples/tag.hex").readText())
    private lateinit var app: AppHarness

    private fun start(nfcEnabled: Boolean = true) = AppHarness(nfcEnabled).also { app = it }

    /** Holds [tag] to the phone for the call: each operation takes a tag presented for it. */
    private fun call(method: String, arg: String, tag: Tag = device.toTag()) = app.presentTag(tag).let { app.call(method, arg) }

    /**
     * Reads straight from the simulated memory, giving the expected hex for an address and byte
     * count.
     */
    private fun hex(address: Int, size: Int) = device.read(address, size).toHex()

    private fun error(code: Int) = """{"errorCode":$code}"""

    /**
     * The bridge object is read from DWebView's private namespace map; the unnamed namespace ""
     * holds the JsApi.
     */
    private val jsApi get() = DWebView::class.java.getDeclaredField("javaScriptNamespaceInterfaces")
        .apply { isAccessible = true }.get(app.webView).let { (it as Map<*, *>)[""] as JsApi }

    private fun shows(id: Int) = app.shows(app.activity.getString(id))

    @After
    fun close() = app.finish()

    @Test
    fun scanTagId() {
        start()
        // The expected answer is built from memory: deviceId is the 512 bytes at 512 and
        // deviceStatus the 128 bytes at 0x400, so the test follows whatever examples/tag.hex
        // holds.
        assertEquals("""{"deviceId":"${hex(512, 512)}","deviceStatus":"${hex(0x400, 128)}","powerStatus":true}""", call("scanTagId", scan))
    }

    @Test
    fun writeBatteryMasterData() {
        start()
        // The scan comes first, because writeBatteryMasterData without one answers code 5, as
        // scanAndBatteryMasterDataErrors shows.
        call("scanTagId", scan)
        assertEquals("""{"successful":true,"deviceStatus":"${hex(0x400, 128)}","powerStatus":true}""", call("writeBatteryMasterData", bmd))
        // The written bytes are the call's base64 data field, and they must land at 0x800.
        val data = Base64.getDecoder().decode(JSONObject(bmd).getString("data"))
        assertArrayEquals(data, device.read(0x800, data.size))
    }

    @Test
    fun writeCommando() {
        start()
        assertEquals("""{"successful":true,"powerStatus":true}""", call("writeCommando", command))
        // An unpowered tag still takes the command; only powerStatus in the answer turns false.
        device.setPowered(false)
        assertEquals("""{"successful":true,"powerStatus":false}""", call("writeCommando", command))
        // The command's value 01 must end up in memory at 0x1010.
        assertEquals("01", hex(0x1010, 1))
    }

    @Test
    fun readMemory() {
        start()
        // Offset and length are hex strings: "200" and "20" read 0x20 bytes starting at 0x200.
        assertEquals("""{"successful":true,"data":"${hex(0x200, 0x20)}"}""", call("readMemory", """{"offset":"200","length":"20"}"""))
    }

    @Test
    fun writeMemory() {
        start()
        // Writes and then reads back through the bridge; the second call sees the first call's
        // data on the same device.
        assertEquals("""{"successful":true}""", call("writeMemory", """{"offset":"c00","length":"4","data":"cafebabe"}"""))
        assertEquals("""{"successful":true,"data":"cafebabe"}""", call("readMemory", """{"offset":"c00","length":"4"}"""))
    }

    @Test
    fun scanAndBatteryMasterDataErrors() {
        // A new key pair goes in as the scan's publicKey; the example tag was not signed with it,
        // and that scan answers code 2.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val otherScan = JSONObject(scan).put("publicKey", Base64.getEncoder().encodeToString(keys.public.encoded)).toString()
        start()
        // Before any successful scan, writeBatteryMasterData answers code 5.
        assertEquals(error(5), call("writeBatteryMasterData", bmd))
        assertEquals(error(2), call("scanTagId", otherScan))
        // Swapping the data for a short payload makes the write answer code 4.
        assertEquals(error(4), call("writeBatteryMasterData", JSONObject(bmd).put("data", "AAAA").toString()))
        // Another tag, signed with the other key, whose status block has no valid CRC: the scan
        // remembers its serial number before it fails.
        val identification = ByteArray(512).also { "TAGID-000043".toByteArray().copyInto(it, 12) }
        // Signs the first 240 bytes of the block with the new private key and stores the signature
        // from byte 252; the serial text sits at byte 12.
        Signature.getInstance("SHA256withRSA").run { initSign(keys.private); update(identification, 0, 240); sign() }.copyInto(identification, 252)
        // A separate device with the signed block written at 512, presented as an NFC-V tag with a
        // different ID.
        val otherTag = SimulatedST25DV.fromHex("00").apply { write(512, identification) }.toTag(byteArrayOf(9), SimulatedST25DV.NFC_V)
        assertEquals(error(3), call("scanTagId", otherScan, otherTag))
        // The failed scan leaves nothing usable behind, so the write answers code 5 again.
        assertEquals(error(5), call("writeBatteryMasterData", bmd))
    }

    @Test
    fun argumentAndTagErrors() {
        start()
        // An argument that is not JSON answers code -1.
        assertEquals(error(-1), call("readMemory", "not json"))
        // A wrong password answers code 1.
        assertEquals(error(1), call("writeCommando", command.replace("0000000000000000", "0102030405060708")))
        // A length of 2 with four bytes of data answers code 4.
        assertEquals(error(4), call("writeMemory", """{"offset":"c00","length":"2","data":"cafebabe"}"""))
        // The same memory presented as an NFC-A tag answers code 1 as well.
        assertEquals(error(1), call("readMemory", """{"offset":"0","length":"4"}""", device.toTag(byteArrayOf(7), SimulatedST25DV.NFC_A)))
    }

    @Test
    fun nfcSwitchedOff() {
        start(nfcEnabled = false)
        // With NFC switched off, the call answers code 7 and the repository makes MainActivity
        // show the not-available snackbar.
        assertEquals(error(7), call("readMemory", """{"offset":"0","length":"4"}"""))
        assertTrue(shows(R.string.nfc_notAvailable))
    }

    @Test
    fun statusPanelWhileWaitingForTag() {
        // Built directly rather than through start, as the helper call would present a tag before
        // the request.
        app = AppHarness()
        // The second call waits for a tag of its own instead of taking the one that the first used.
        repeat(2) {
            var answer: String? = null
            // The trailing lambda is the completion handler; answer stays null until a tag is
            // presented.
            app.webView.callJavascriptInterface("readMemory", """{"offset":"0","length":"4"}""") { answer = it }
            // Waits until JsApi reports that it is waiting; the tag-not-found text must then be on
            // screen.
            app.waitFor { jsApi.nfcStatus.value == NfcStatus.WAITING_FOR_TAG }
            assertTrue(shows(R.string.nfc_tagNotFound))
            assertEquals(NfcStatus.WAITING_FOR_TAG, jsApi.nfcStatus.value)
            assertNull(answer)
            app.presentTag(device.toTag())
            // The loop ends only once the answer has arrived and the status is back to IDLE.
            app.waitFor { answer != null && jsApi.nfcStatus.value == NfcStatus.IDLE }
            assertEquals("""{"successful":true,"data":"${hex(0, 4)}"}""", answer)
        }
    }
}
