package com.dorridex.infinity.plugins

import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.ScanAndPayActivity
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.ContextStringProvider
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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
    private lateinit var device: DeviceUnderTest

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

    private fun webShell(): MainActivity = device.openWebShell()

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
    fun networkSwitchDuringASessionShowsItsWarning() {
        AppConfig.isSessionActive = true
        webShell()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)

        // The system reports on its own thread that the network in use is gone while another one
        // carries on.
        thread { shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(7)) } }.join()
        device.idle()

        val warning = device.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(warning, warning.contains("Your network has changed") && warning.contains("Logout"))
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
        val scanner = device.start<ScanAndPayActivity>(shadowOf(shell).nextStartedActivity)

        scanner.crossButton.performClick()

        assertEquals("cancel", JSONObject(plugins.result(id)!!.text).getString("responseType"))
        assertEquals(true, scanner.isFinishing)
    }
}
