package com.dorridex.infinity.plugins

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Network
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.ScanAndPayActivity
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.utils.ContextStringProvider
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import com.dorridex.infinity.utils.StorageConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

/**
 * The plugins hosted by the web shell itself (MainActivity, which holds the token store and the QR
 * bridge), as a page reaches them through config.xml's features.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class WebShellHostTest {

    private val app = RuntimeEnvironment.getApplication()

    private var device: DeviceUnderTest? = null

    @After
    fun tearDown() {
        device?.close()
        StorageConfig.ready = false
        stopKoin()
        AppContainer.setCurrent(null)
    }

    private fun webShell(): MainActivity {
        val launch = Intent(app, MainActivity::class.java).putExtra("launchUrl", "file:///android_asset/www/index.html")
        return Robolectric.buildActivity(MainActivity::class.java, launch).create().get()
    }

    /** The web shell as openMainWithUrl opens it (from a screen of the app, whose countries are loaded), shown. */
    private fun openedWebShell(): MainActivity {
        val shown = DeviceUnderTest()
        device = shown
        SharedPrefsStore(app).setCountryConfig("SG")
        shown.applyCountryConfig()
        return shown.start(Intent(app, MainActivity::class.java).putExtra("launchUrl", "file:///android_asset/www/sg.html").putExtra("layoutParams", null as Int?))
    }

    private fun activityOf(context: Context): Activity? = context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    @Test
    fun loadedPageOutlastsTheLoadTimeoutAndTakesThePushHash() {
        val shell = openedWebShell()
        // Cordova's load timeout (20 s) waits by the wall clock on a thread of its own.
        Thread.sleep(21_000)
        ShadowLooper.idleMainLooper()
        assertFalse(shell.isFinishing)
        // (Web shells of earlier tests, whose pages were never shown, may time out meanwhile.)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && activityOf(it.context) === shell })

        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("msgType").putExtra("msgType", "APPROVER_NOTIFICATION")
            .putExtra("userId", "U1").putExtra("groupId", "G1").putExtra("countryCode", "SG"))
        ShadowLooper.idleMainLooper()
        var hash: String? = null
        webViewIn(shell.window.decorView)!!.evaluateJavascript("location.hash") { hash = it }
        ShadowLooper.idleMainLooper()
        assertEquals("\"#pushNotification?msgType=APPROVER_NOTIFICATION&userId=U1&groupId=G1&location=SG\"", hash)
    }

    @Test
    fun passwordSavedForBiometricsIsUnlockedByASuccessfulPrompt() {
        // As after the security SDK's clean scan (its licence is refused here): the secure store is
        // the one both the plugin and the prompt use.
        OptionsStore(app).createFileIfMissing()
        val shell = openedWebShell()
        val plugins = CordovaPlugins(shell)
        val saved = plugins.call("Biometrics", "savePassword", "[\"cipher\",\"alice\",\"ACME\"]")!!
        assertEquals("success", JSONObject(saved.text).getString("status"))

        val id = plugins.exec("Biometrics", "doBiometricAuthentication")
        ShadowLooper.idleMainLooper()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertEquals("success", plugins.result(id)!!.text)
    }

    @Test
    fun fakeOtpSettingAloneGivesPlaceholderCodes() {
        val settings = SharedPrefsStore(app)
        settings.setLogEnabled(true)
        settings.setFakeOtpEnabled(false)
        val real = CordovaPlugins(webShell()).call("OTPCode", "generateOTPCode")!!
        assertNotEquals("000000", JSONObject(real.text).optString("otpCode"))

        settings.setFakeOtpEnabled(true)
        val fake = CordovaPlugins(webShell()).call("OTPCode", "generateOTPCode")!!
        assertEquals("000000", JSONObject(fake.text).getString("otpCode"))
    }

    @Test
    fun lostNetworkIsReportedAsDisconnected() {
        val shell = webShell()
        val callback = shell.createNetworkCallback()
        val network: Network = ShadowNetwork.newInstance(1)

        callback.onAvailable(network)
        assertEquals(true, shell.connectivityState.value)
        callback.onLost(network)
        assertEquals(false, shell.connectivityState.value)
    }

    @Test
    fun linkedProfileIsListedAndDelinked() {
        val plugins = CordovaPlugins(webShell())
        plugins.call("SoftToken", "linkProfile", "[\"G1\",\"U1\",\"ACME\",\"alice\",\"ACTIVE\",\"MY\"]")

        val users = JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data")
        assertEquals(1, users.length())
        assertEquals("ACME", users.getJSONObject(0).getString("groupName"))
        assertEquals("MY", users.getJSONObject(0).getString("country"))

        plugins.call("SoftToken", "delinkProfile", "[\"G1\",\"U1\",\"MY\"]")
        assertEquals(0, JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data").length())
    }

    @Test
    fun activationWithoutCountryLinksTheProfileInTheSelectedCountry() {
        CountryUtils.selectedCountry = "SG"
        val plugins = CordovaPlugins(webShell())
        plugins.call("SoftToken", "setActivationStatus", "[\"T1\",\"ACTIVE\",\"G1\",\"U1\",\"ACME\",\"alice\"]")

        val user = JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data").getJSONObject(0)
        assertEquals("SG", user.getString("country"))
        assertEquals("INFINITY_SECURE_ONLY", user.getString("linkageType"))
    }

    @Test
    fun suppressionIsKeptPerUser() {
        val plugins = CordovaPlugins(webShell())
        val set = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G1\",\"U1\",\"Y\",\"\"]")!!.text)
        assertEquals(true, set.getBoolean("isSoftToken"))
        assertEquals(false, set.getBoolean("isBiometric"))

        val read = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G1\",\"U1\"]")!!.text)
        assertEquals(true, read.getBoolean("isSoftToken"))
        val other = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G2\",\"U1\"]")!!.text)
        assertEquals(false, other.getBoolean("isSoftToken"))
    }

    @Test
    fun scannedQrCodeIsHandedBackToThePage() {
        val shell = webShell()
        val plugins = CordovaPlugins(shell)
        val id = plugins.exec("QRScannerPlugin", "process", "[\"\"]")
        assertEquals(ScanAndPayActivity::class.java.name, shadowOf(shell).nextStartedActivity.component!!.className)

        // The scanner's side of the bridge reports the code it read.
        val scanner = QrScannerBridge(app, LocalBroadcastAdapter(LocalBroadcastManager.getInstance(app)), ContextStringProvider(app))
        scanner.sendResult("00020101021126")
        ShadowLooper.idleMainLooper()

        val answer = JSONObject(plugins.result(id)!!.text)
        assertEquals("success", answer.getString("responseType"))
        assertEquals("00020101021126", answer.getString("response"))
    }

    @Test
    fun closingTheScannerTellsThePage() {
        val shell = webShell()
        val plugins = CordovaPlugins(shell)
        val id = plugins.exec("QRScannerPlugin", "process", "[\"\"]")
        val scanner = Robolectric.buildActivity(ScanAndPayActivity::class.java, shadowOf(shell).nextStartedActivity).create().get()

        scanner.crossButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("cancel", JSONObject(plugins.result(id)!!.text).getString("responseType"))
        assertEquals(true, scanner.isFinishing)
    }
}
