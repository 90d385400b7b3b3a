package com.dorridex.infinity.services

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages as the messaging service and the notification receiver hand them to the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        AppContainer.setCurrent(null)
    }

    @Test
    fun softTokenPushNotifiesAndOpensTheWebShell() {
        val service = Robolectric.buildService(NGFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage(
                mapOf("msgType" to "SOFT_TOKEN", "refId" to "R1", "hash" to "H1", "title" to "Approve", "body" to "A payment waits"),
            )
        )

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        val opens = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("R1", opens.getStringExtra("refId"))
        assertTrue(opens.getBooleanExtra("isFromPush", false))
    }

    @Test
    fun newTokenIsStored() {
        val service = Robolectric.buildService(NGFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        assertEquals("token-1", SharedPrefsStore(app).getFcmToken())
    }

    @Test
    fun notificationTapWithTheAppClosedStartsAtSplash() {
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(emptyList())
        val tap = Intent().putExtra("msgType", "FOREX").putExtra("fxRate", "1.35")

        NotificationBroadcastReceiver().onReceive(app, tap)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertEquals("FOREX", started.getStringExtra("msgType"))
        assertEquals("1.35", started.getStringExtra("fxRate"))
    }
}
