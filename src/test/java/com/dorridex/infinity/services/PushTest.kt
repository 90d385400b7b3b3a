/*
 * Feeds push messages to NGFirebaseMessagingService and follows each one to its effect: the web
 * shell's page hash, the notification's content intent, the activity started when that intent is
 * sent, or a dialog in an open shell. Each push first checks that this service is the only one in
 * the app's manifest handling Firebase's MESSAGING_EVENT. Then the data pairs go to
 * onMessageReceived as a RemoteMessage, and device.idle runs the work it posted. setUp builds
 * DeviceUnderTest and applies its country config. tearDown clears the session flag and the current
 * AppContainer.
 */
package com.dorridex.infinity.services

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.plugins.openWebShell
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.utils.AppConfig
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Push messages as Firebase hands them to the messaging service (the manifest's MESSAGING_EVENT
 * service), each kind followed to the page or the screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PushTest {

    private lateinit var device: DeviceUnderTest
    /**
     * Read through device, so it is usable only after setUp has created it.
     */
    private val app get() = device.app

    @Before
    fun setUp() {
        device = DeviceUnderTest()
        device.applyCountryConfig()
    }

    @After
    fun tearDown() {
        AppConfig.isSessionActive = false
        device.close()
        AppContainer.setCurrent(null)
    }

    /** The messaging service the manifest names for Firebase's MESSAGING_EVENT, handed the message. */
    private fun push(vararg data: Pair<String, String>) {
        // Limiting the query to the app's own package and calling single() fails the test if no
        // service, or more than one, handles the event.
        val event = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(NGFirebaseMessagingService::class.java.name, event.single().serviceInfo.name)
        Robolectric.buildService(NGFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(*data)))
        device.idle()
    }

    /**
     * The last notification in the list is taken as the one the latest push posted.
     */
    private fun notification(): Notification =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()

    /**
     * Assumes the shell's WebView is the first child of the content view.
     */
    private fun MainActivity.webView(): WebView = findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    @Test
    fun softTokenPushReachesTheWebShellsPage() {
        val shell = device.openWebShell()

        push("msgType" to "SOFT_TOKEN", "refId" to "R1", "hash" to "H1", "countryCode" to "SG")

        var hash: String? = null
        shell.webView().evaluateJavascript("location.hash") { hash = it }
        device.idle()
        // The hash arrives JSON-encoded, hence the leading quote; the trailing & shows more
        // parameters follow id and hash.
        assertTrue(hash!!, hash!!.startsWith("\"#pushNotification?id=R1&hash=H1&"))
    }

    @Test
    fun softTokenPushOpensTheWebShellAtTheApproval() {
        push("msgType" to "SOFT_TOKEN", "refId" to "R1", "hash" to "H1", "countryCode" to "SG", "title" to "Approve", "body" to "A payment waits")

        // The shadow exposes the intent wrapped in the PendingIntent, so it can be inspected and
        // then started by hand.
        val opens = shadowOf(notification().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // Starting the shell from that intent loads the page at the push's hash.
        val shell = device.start<MainActivity>(opens)
        assertTrue(shell.webView().url!!, shell.webView().url!!.contains("#pushNotification?id=R1&hash=H1&"))
    }

    @Test
    fun approverPushOpensSplashWithItsMessage() {
        push("msgType" to "APPROVER_NOTIFICATION", "userId" to "U1", "groupId" to "G1", "countryCode" to "SG", "title" to "To approve")

        val opens = shadowOf(notification().contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals("APPROVER_NOTIFICATION", opens.getStringExtra("msgType"))
        assertEquals("U1", opens.getStringExtra("userId"))
    }

    @Test
    fun externalLinkPushTappedWithTheWebShellInFrontOpensTheBrowser() {
        // Terms are stored as accepted before the tap.
        SharedPrefsStore(app).setTerms(true)
        device.openWebShell()
        push("msgType" to "External", "type" to "External", "link" to "https://www.bank.example/offer", "title" to "Offer")

        // Sending the content intent stands for the user's tap; device.idle then runs what it
        // starts.
        notification().contentIntent.send()
        device.idle()

        // Started activities are read from the application's shadow, because the tap goes through
        // the app context rather than the shell.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.bank.example/offer", started.dataString)
    }

    @Test
    fun linkPushTappedWithTheAppClosedStartsAtSplash() {
        SharedPrefsStore(app).setTerms(true)
        // An empty process list makes the app look as if it is not running, so the tap is expected
        // to start at SplashActivity with the link in its extras.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(emptyList())
        push("msgType" to "internal", "type" to "internal", "link" to "https://www.bank.example/news", "title" to "News")

        notification().contentIntent.send()
        device.idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertEquals("internal", started.getStringExtra("type"))
        assertEquals("https://www.bank.example/news", started.getStringExtra("link"))
    }

    @Test
    fun pushDuringASessionShowsThePaymentAlertInTheWebShell() {
        // The payment alert is expected only during a session, so the flag is raised before the
        // shell opens.
        AppConfig.isSessionActive = true
        device.openWebShell()

        push("msgType" to "RPP", "title" to "Payment")

        assertTrue(device.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Payment notification"))
    }

    @Test
    fun newTokenIsStored() {
        // The new token is expected to be written at once to the shared preferences, where
        // getFcmToken reads it back.
        Robolectric.buildService(NGFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", SharedPrefsStore(app).getFcmToken())
    }
}
