/*
 * Two QrScannerBridge instances over the same LocalBroadcastManager play the web shell and the
 * scanner screen, and every handler call is recorded in order. The web-shell side is set up with
 * initialize and its result, cancel and dismiss handlers. The scanner side is set up with register
 * and its invalid-QR and finish listeners. Broadcasts reach the handlers only when the main looper
 * runs. The events are therefore read after idle, and the final start, sent after unregister, adds
 * nothing to the list.
 */
package com.dorridex.infinity.plugins.qrscanner

import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.utils.ContextStringProvider
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scanner screen and the web shell each hold a bridge; what one side sends reaches the other. */
@RunWith(RobolectricTestRunner::class)
class QrScannerBridgeTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun bridge() = QrScannerBridge(
        context, LocalBroadcastAdapter(LocalBroadcastManager.getInstance(context)), ContextStringProvider(context)
    )

    @Test
    fun scannedTextAndTheWebShellsAnswersCrossOver() {
        val events = mutableListOf<String>()
        val webShell = bridge().apply {
            initialize()
            setPendingResultHandler { events += "result:$it" }
            setCancelHandler { events += "cancelled" }
            setDismissHandler { events += "dismissed" }
        }
        val scanner = bridge().apply {
            register()
            setOnInvalidQrListener { events += "invalid:$it" }
            setOnFinishListener { events += "finished" }
        }

        // Delivery is queued on the main looper, so nothing reaches a handler until idle is
        // called.
        val looper = shadowOf(Looper.getMainLooper())
        scanner.sendResult("00020101021226")
        webShell.start("Not a valid QR code")
        webShell.start("success")
        scanner.notifyClosed()
        looper.idle()
        // After unregister the scanner side no longer receives the web shell's messages.
        scanner.unregister()
        webShell.start("Not a valid QR code")
        looper.idle()

        assertEquals(
            listOf("dismissed", "result:00020101021226", "invalid:Not a valid QR code", "finished", "cancelled"),
            events
        )
    }
}
