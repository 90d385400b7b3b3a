/*
 * Runs MainActivity, the web shell, under Robolectric and checks the work it does itself: page
 * load and timeout, push broadcasts that rewrite the page hash, the biometric unlock, the
 * hand-over to the bank's sign-on, OTP codes, the network warning, soft-token profiles and the QR
 * scanner round trip. Each test opens a fresh shell through DeviceUnderTest, after setUp has
 * stored SG as the country. Plugins are reached through CordovaPlugins. Its call returns the
 * answer at once, while exec returns a callback id that result reads after the looper has run.
 * tearDown resets the shared static state in AppConfig, StorageConfig and AppContainer so no test
 * inherits another's session or storage.
 */
package com.dorridex.infinity.plugins

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.ScanAndPayActivity
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.StorageConfig
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.File
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
    /**
     * Created anew in setUp for every test and closed in tearDown.
     */
    private lateinit var device: DeviceUnderTest

    @Before
    fun setUp() {
        device = DeviceUnderTest()
        // SG is written to the shared preferences before applyCountryConfig runs, so the device is
        // configured for SG rather than for a country an earlier test left behind.
        SharedPrefsStore(app).setCountryConfig("SG")
        device.applyCountryConfig()
    }

    @After
    fun tearDown() {
        // These values live in objects that outlive the test instance, so they are put back here;
        // otherwise a session flag or ready storage would leak into the next test in the same JVM.
        AppConfig.isSessionActive = false
        device.close()
        StorageConfig.ready = false
        AppContainer.setCurrent(null)
    }

    /**
     * Each call opens a new shell, so a test that calls it twice gets two separate activities with
     * their own plugins.
     */
    private fun webShell(): MainActivity = device.openWebShell()

    /**
     * Unwraps ContextWrapper layers until an Activity turns up, because a dialog's context may be
     * a wrapper around its activity; it returns null for a context that leads to none, such as the
     * Application, whose base context is not a wrapper.
     */
    private fun activityOf(context: Context): Activity? = context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when the tree has none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    @Test
    fun loadedPageOutlastsTheLoadTimeoutAndTakesThePushHash() {
        val shell = webShell()
        // Cordova's load timeout (20 s) waits by the wall clock on a thread of its own.
        Thread.sleep(21_000)
        // Runs whatever the timeout thread posted to the main thread, so a timeout that did fire
        // would already have closed the shell or shown its dialog.
        ShadowLooper.idleMainLooper()
        assertFalse(shell.isFinishing)
        // (Web shells of earlier tests, whose pages were never shown, may time out meanwhile.)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && activityOf(it.context) === shell })

        // The action and the msgType extra are both "msgType"; the countryCode extra is expected
        // back in the hash as location, next to userId and groupId.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("msgType").putExtra("msgType", "APPROVER_NOTIFICATION")
            .putExtra("userId", "U1").putExtra("groupId", "G1").putExtra("countryCode", "SG"))
        ShadowLooper.idleMainLooper()
        var hash: String? = null
        // evaluateJavascript hands its callback a JSON-encoded value, so the expected hash
        // includes the surrounding double quotes.
        webViewIn(shell.window.decorView)!!.evaluateJavascript("location.hash") { hash = it }
        // The callback is only delivered when the main looper runs, so hash stays null until this
        // idle.
        ShadowLooper.idleMainLooper()
        assertEquals("\"#pushNotification?msgType=APPROVER_NOTIFICATION&userId=U1&groupId=G1&location=SG\"", hash)
    }

    @Test
    fun passwordSavedForBiometricsIsUnlockedByASuccessfulPrompt() {
        // As after the security SDK's clean scan (its licence is refused here): the secure store is
        // the one both the plugin and the prompt use.
        OptionsStore(app).createFileIfMissing()
        val shell = webShell()
        val plugins = CordovaPlugins(shell)
        // The three positional arguments are the cipher, the user id and the organisation id, as
        // the remembered data in the plugins test reads them back.
        val saved = plugins.call("Biometrics", "savePassword", "[\"cipher\",\"alice\",\"ACME\"]")!!
        assertEquals("success", JSONObject(saved.text).getString("status"))

        // exec is used because the answer only comes after the prompt; the id is kept to fetch the
        // result later.
        val id = plugins.exec("Biometrics", "doBiometricAuthentication")
        // The first idle lets the plugin start its prompt session, which
        // authenticateCurrentSessionSuccessfully then acts on; the second idle delivers the
        // success to the plugin's callback.
        ShadowLooper.idleMainLooper()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertEquals("success", plugins.result(id)!!.text)
    }

    @Test
    fun pageWithoutCookiesGoesOnToTheBanksSignOn() {
        val shell = webShell()
        val plugins = CordovaPlugins(shell)
        // Asks the shell to go back to the sign-on flow before the page moves to the bank's site.
        plugins.exec("BackToLogin", "showBlueScreen")
        val webView = webViewIn(shell.window.decorView)!!

        // The page moves on to the bank's site, which set no cookie for it.
        webView.loadUrl("https://business.bank.example/traverse?state=1")
        // Lets the load and the shell's handling of it finish before base URL and address are
        // checked.
        device.idle()

        // Only the scheme and host of the loaded page are kept as the base URL; the /traverse path
        // and query are dropped.
        assertEquals("https://business.bank.example", AppConfig.baseUrl)
        // The query from the bank survives while #ssoLogin is appended, so the sign-on page still
        // gets state=1.
        assertTrue(webView.url!!, webView.url!!.contains("state=1") && webView.url!!.contains("#ssoLogin"))
    }

    @Test
    fun fakeOtpSettingAloneGivesPlaceholderCodes() {
        val settings = SharedPrefsStore(app)
        // Logging stays on in both halves, so the fake-OTP flag is the only setting that differs
        // between the two calls.
        settings.setLogEnabled(true)
        settings.setFakeOtpEnabled(false)
        // A real code only has to differ from "000000"; the second half opens a new shell so its
        // call does not reuse the first shell's plugin.
        val real = CordovaPlugins(webShell()).call("OTPCode", "generateOTPCode")!!
        assertNotEquals("000000", JSONObject(real.text).optString("otpCode"))

        settings.setFakeOtpEnabled(true)
        val fake = CordovaPlugins(webShell()).call("OTPCode", "generateOTPCode")!!
        assertEquals("000000", JSONObject(fake.text).getString("otpCode"))
    }

    @Test
    fun networkSwitchDuringASessionShowsItsWarning() {
        // The warning is expected only while a session is active, so the flag is raised before the
        // shell registers its callbacks.
        AppConfig.isSessionActive = true
        webShell()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)

        // The system reports on its own thread that the network in use is gone while another one
        // carries on.
        thread { shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(7)) } }.join()
        device.idle()

        // Collects all text in the newest dialog's window so the message and the Logout button can
        // be checked together.
        val warning = device.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(warning, warning.contains("Your network has changed") && warning.contains("Logout"))
    }

    @Test
    fun linkedProfileIsListedAndDelinked() {
        val plugins = CordovaPlugins(webShell())
        // Positional arguments; the third comes back as groupName and the sixth as country.
        plugins.call("SoftToken", "linkProfile", "[\"G1\",\"U1\",\"ACME\",\"alice\",\"ACTIVE\",\"MY\"]")

        val users = JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data")
        assertEquals(1, users.length())
        assertEquals("ACME", users.getJSONObject(0).getString("groupName"))
        assertEquals("MY", users.getJSONObject(0).getString("country"))

        // Delinking names the profile by group, user and country only.
        plugins.call("SoftToken", "delinkProfile", "[\"G1\",\"U1\",\"MY\"]")
        assertEquals(0, JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data").length())
    }

    @Test
    fun activationWithoutCountryLinksTheProfileInTheSelectedCountry() {
        // setActivationStatus is given no country, so the profile is expected to be linked in
        // CountryUtils.selectedCountry, set here to SG.
        CountryUtils.selectedCountry = "SG"
        val plugins = CordovaPlugins(webShell())
        plugins.call("SoftToken", "setActivationStatus", "[\"T1\",\"ACTIVE\",\"G1\",\"U1\",\"ACME\",\"alice\"]")

        val user = JSONObject(plugins.call("SoftToken", "getAllLinkedUsers")!!.text).getJSONArray("data").getJSONObject(0)
        assertEquals("SG", user.getString("country"))
        // A profile created by activation is recorded with this linkage type.
        assertEquals("INFINITY_SECURE_ONLY", user.getString("linkageType"))
    }

    @Test
    fun suppressionIsKeptPerUser() {
        val plugins = CordovaPlugins(webShell())
        // Four arguments store the flags: "Y" marks the soft token as suppressed, and the empty
        // fourth leaves isBiometric false.
        val set = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G1\",\"U1\",\"Y\",\"\"]")!!.text)
        assertEquals(true, set.getBoolean("isSoftToken"))
        assertEquals(false, set.getBoolean("isBiometric"))

        // Two arguments only read back what was stored for that group and user.
        val read = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G1\",\"U1\"]")!!.text)
        assertEquals(true, read.getBoolean("isSoftToken"))
        // G2 with the same user reads false, so the flag is keyed on the group as well as the
        // user.
        val other = JSONObject(plugins.call("SoftToken", "getSoftTokenSuppressedStatus", "[\"G2\",\"U1\"]")!!.text)
        assertEquals(false, other.getBoolean("isSoftToken"))
    }

    /**
     * Native graphics mode makes Bitmap and Canvas really draw pixels, so the saved PNG contains a
     * QR code that can be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeInAPhotoIsHandedBackToThePage() {
        val shell = webShell()
        val plugins = CordovaPlugins(shell)
        // exec with a single empty argument starts ScanAndPayActivity, which is then taken from
        // the shell's started intents and launched.
        val id = plugins.exec("QRScannerPlugin", "process", "[\"\"]")
        val scanner = device.start<ScanAndPayActivity>(shadowOf(shell).nextStartedActivity)

        // The photo the gallery hands back: a QR code taken on a larger white background.
        val photo = File(app.cacheDir, "photo.png")
        // A 300×300 code drawn at (250, 150) on an 800×600 white picture is centred: 250 + 150 =
        // 400 and 150 + 150 = 300, leaving 250 px of margin on each side and 150 px above and
        // below.
        val code = BarcodeEncoder().encodeBitmap("00020101021126", BarcodeFormat.QR_CODE, 300, 300)
        val picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply { drawColor(Color.WHITE); drawBitmap(code, 250f, 150f, null) }
        }
        // PNG is lossless, so the pixels the decoder reads are exactly those drawn; the quality
        // value has no effect for PNG.
        photo.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        scanner.qrFromPhotoButton.performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        // The gallery pick is answered by hand with the photo's file URI, as if the user had
        // chosen it.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // The scanner answers the callback id from the earlier exec with a success response that
        // carries the decoded text.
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

        // Closing the scanner must both answer the pending call with "cancel" and finish the
        // activity.
        scanner.crossButton.performClick()

        assertEquals("cancel", JSONObject(plugins.result(id)!!.text).getString("responseType"))
        assertEquals(true, scanner.isFinishing)
    }
}
