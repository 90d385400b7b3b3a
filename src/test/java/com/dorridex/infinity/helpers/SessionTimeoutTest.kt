/*
 * Checks the checkSessionTimeout extension on Activity. The extension is given a pause time in
 * epoch minutes. More than 30 minutes later, it starts SplashActivity on a cleared new task and
 * finishes the current screen; otherwise it leaves the screen alone. Each test builds a plain
 * Activity and reads what it started through Robolectric's shadow.
 */
package com.dorridex.infinity.helpers

import android.app.Activity
import android.content.Intent
import com.dorridex.infinity.ui.splash.SplashActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen resumed more than 30 minutes after its pause starts over at the splash screen. */
@RunWith(RobolectricTestRunner::class)
class SessionTimeoutTest {

    /**
     * Gives a time in whole minutes since the epoch. For example, if now is 28,000,000 minutes,
     * minutesAgo(31) returns 27,999,969.
     */
    private fun minutesAgo(minutes: Long) =
        TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - minutes

    @Test
    fun pauseOverThirtyMinutesRestartsAtSplashOnACleanTask() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Thirty-one minutes is past the limit, so a restart is expected.
        activity.checkSessionTimeout(minutesAgo(31))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // Masks the flags to these two, so other flags the intent may carry do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pauseWithinThirtyMinutesKeepsTheScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Exactly 30 minutes is the boundary, and it must not restart.
        activity.checkSessionTimeout(minutesAgo(30))

        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
