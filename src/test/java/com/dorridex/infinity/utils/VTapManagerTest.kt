/*
 * Tests VTapManager against the security SDK's scan-complete local broadcast. Each test builds a
 * plain activity, gives the manager a status callback, calls setUpVTap, then sends the scan intent
 * with one threat and idles the main looper so the receiver runs. A root threat restarts
 * SplashActivity with isJailBroken set and reports true; a threat of another type reports false.
 * tearDown destroys the SDK instance so none is left for the next test.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.caldefen.android.VGuardCore
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** VTapManager hears the security SDK's scan result: a clean device goes on, a rooted one goes back to the splash screen. */
@RunWith(RobolectricTestRunner::class)
class VTapManagerTest {

    @After
    fun tearDown() {
        // The null-safe call lets tearDown run even when no instance exists.
        VGuardCore.getInstance()?.destroy()
    }

    @Test
    fun rootThreatFromScanRestartsAtSplash() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = VTapManager(activity)
        // Stays null unless the callback runs, so asserting true or false also proves the callback
        // was called.
        var reported: Boolean? = null
        manager.statusCallback = { reported = it }
        // Called after statusCallback is assigned and before the broadcast is sent.
        manager.setUpVTap()

        // What the SDK broadcasts when its scan finishes.
        val scan = Intent("vkey.android.vguard.SCAN_COMPLETE")
            .putParcelableArrayListExtra(
                "vkey.android.vguard.SCAN_COMPLETE_RESULT",
                arrayListOf(BasicThreatInfo("1000", "root", "su found"))
            )
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, not at once, so
        // the looper must be idled before the receiver has run.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(scan)
        ShadowLooper.idleMainLooper()

        // Robolectric records the started intent instead of launching the activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.dorridex.infinity.ui.splash.SplashActivity", next.component!!.className)
        assertTrue(next.getBooleanExtra("isJailBroken", false))
        assertEquals(true, reported)
    }

    @Test
    fun cleanScanReportsNoThreat() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = VTapManager(activity)
        var reported: Boolean? = null
        manager.statusCallback = { reported = it }
        manager.setUpVTap()
        // A threat with type overlay is not treated as root, so the callback gets false.
        val scan = Intent("vkey.android.vguard.SCAN_COMPLETE")
            .putParcelableArrayListExtra(
                "vkey.android.vguard.SCAN_COMPLETE_RESULT",
                arrayListOf(BasicThreatInfo("2000", "overlay", "none"))
            )
        LocalBroadcastManager.getInstance(activity).sendBroadcast(scan)
        ShadowLooper.idleMainLooper()
        assertEquals(false, reported)
    }
}
