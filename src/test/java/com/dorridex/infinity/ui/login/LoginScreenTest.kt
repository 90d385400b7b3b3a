package com.dorridex.infinity.ui.login

import android.content.Intent
import android.graphics.Rect
import android.view.View
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.CustomLogViewDialog
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.data.mapper.toLoginResponse
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.plugins.CordovaPlugins
import com.dorridex.infinity.plugins.openWebShell
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.controlpanel.ControlPanelActivity
import com.dorridex.infinity.utils.AppConfig2
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/**
 * The login screen in the real Application, against the bank's servers (the stand-in). The security
 * SDK's licence is refused, as everywhere here: a sign-in from the screen stops at it. The tests of
 * the bank's answers begin behind that check: the screen is handed the answer the repository would
 * hand it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LoginScreenTest {
    private lateinit var device: DeviceUnderTest

    @After
    fun tearDown() {
        SoftTokenDialogManager.dismiss()
        device.close()
        AppContainer.setCurrent(null)
    }

    @Test
    fun typingOrganisationUserAndPasswordEnablesLogIn() {
        val login = open()
        val logIn = login.findViewById<View>(R.id.loginButton)
        assertFalse(logIn.isEnabled)

        field(login, R.id.organisationTextField).text = "DEMOCO"
        field(login, R.id.userIdTextField).text = "demo"
        assertFalse(logIn.isEnabled)
        field(login, R.id.passwordTextField).text = "Demo1234"

        assertTrue(logIn.isEnabled)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theFormStandsOnTheScreenBelowTheStickyMessage() {
        val login = open()
        val sticky = login.findViewById<View>(R.id.stickyView)
        val sheet = login.findViewById<View>(R.id.rootLayout)
        assertTrue(sticky.isShown)
        assertTrue(IntArray(2).also { sticky.getLocationOnScreen(it) }[1] + sticky.height <= IntArray(2).also { sheet.getLocationOnScreen(it) }[1])
        for (id in listOf(R.id.organisationTextField, R.id.passwordTextField, R.id.loginButton, R.id.infinitySecureActionItem, R.id.scanAndPayActionItem)) {
            assertTrue(login.findViewById<View>(id).getGlobalVisibleRect(Rect()))
        }
        device.screenshot("LoginActivity")
    }

    @Test
    fun aPasswordTheWebShellSavedSignsInThroughABiometricPrompt() {
        val login = open {
            // As after the security SDK's clean scan (its licence is refused here): the secure store the page saves to.
            OptionsStore(device.app).createFileIfMissing()
            CordovaPlugins(device.openWebShell()).call("Biometrics", "savePassword", "[\"cipher\",\"alice\",\"ACME\"]")
        }
        val biometric = login.findViewById<View>(R.id.btnBiometric)
        assertTrue(biometric.isShown)
        field(login, R.id.organisationTextField).text = "ACME"
        field(login, R.id.userIdTextField).text = "alice"

        device.click(biometric)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()

        // The sign-in goes out with the saved password and stops at the licence refusal: the screen resets its form.
        device.waitFor { field(login, R.id.organisationTextField).text.isNullOrEmpty() }
        assertEquals("", field(login, R.id.userIdTextField).text.toString())
    }

    @Test
    fun aSignInStopsAtTheLicenceRefusal() {
        val login = open()
        field(login, R.id.organisationTextField).text = "DEMOCO"
        field(login, R.id.userIdTextField).text = "demo"
        field(login, R.id.passwordTextField).text = "Demo1234"
        device.click(login.findViewById(R.id.loginButton))

        // The encryption-parameter request is refused (VkeyError): the screen resets its form.
        device.waitFor { field(login, R.id.organisationTextField).text.isNullOrEmpty() }
        assertEquals("", field(login, R.id.userIdTextField).text.toString())
        // The bank holds no session for the user: its token check answers "no session".
        val check = URL(device.server.baseUrl() + "gebng/secured/api/token/v1/token-user").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        check.doOutput = true
        check.outputStream.use { it.write("""{"uid":"demo","groupId":"DEMOCO","encryptedData":""}""".toByteArray()) }
        assertTrue(check.inputStream.reader().readText().contains("LOG-ERR-199-007"))
    }

    @Test
    fun aWrongPasswordShowsTheBanksMessage() {
        val login = open()
        // The bank's answer to a wrong password.
        answer(login, """{"serviceResponseHeader":{"responseContext":{"statusCode":"LOG-ERR-199-003"}}}""")

        val sticky = login.findViewById<CdStickyToastView>(R.id.stickyView)
        assertEquals(View.VISIBLE, sticky.visibility)
        assertEquals(device.app.getString(R.string.log_100_00007), sticky.description.toString())
    }

    @Test
    fun cancellingTheOneTimePasswordClosesItAndClearsTheForm() {
        val login = open()
        field(login, R.id.organisationTextField).text = "DEMOCO"
        field(login, R.id.userIdTextField).text = "token"
        // The bank's answer to the password of its user with a hardware token.
        answer(login, """{"serviceResponseHeader":{"responseContext":{"statusCode":"LOG-SUC-200-001"},"requesterContext":
            {"countryCode":"SG","requesterUserId":"token","requesterGroupId":"DEMOCO","sessionId":"s1"}},
            "serviceResponseBody":{"loginResponse":{"customerInformation":{"userId":"token","groupId":"DEMOCO"},"securityInformation":
            {"tokenSerialNumber":"HT0002","isSoftTokenPrefered":true,"softTokenDetails":{"tokenSerialNumber":"HT0002","tokenType":"normal"}}}}}""")
        device.waitFor { SoftTokenDialogManager.isShowing() }
        val sticky = login.findViewById<CdStickyToastView>(R.id.stickyView)
        assertEquals(View.INVISIBLE, sticky.visibility)

        SoftTokenDialogManager.getOtpInputField()!!.findViewById<View>(device.id("tvCancel")).performClick()

        device.waitFor { !SoftTokenDialogManager.isShowing() }
        assertEquals("", field(login, R.id.organisationTextField).text.toString())
        assertEquals("", field(login, R.id.userIdTextField).text.toString())
        assertEquals(View.VISIBLE, sticky.visibility)
    }

    @Test
    fun aDoubleClickOnTheVersionOpensTheControlPanel() {
        val version = open().findViewById<View>(R.id.appVersionTextView)
        version.performClick()
        version.performClick()

        assertEquals(ControlPanelActivity::class.java.name, device.waitForStart(stopAtDialog = false)!!.component!!.className)
    }

    @Test
    fun aLongClickOnTheVersionShowsTheLogWhileLoggingIsOn() {
        val version = open().findViewById<View>(R.id.appVersionTextView)
        AppConfig2.isLogEnabled = true
        try {
            version.performLongClick()
        } finally {
            AppConfig2.isLogEnabled = false
        }

        assertTrue(ShadowDialog.getLatestDialog() is CustomLogViewDialog)
    }

    /**
     * Opens the login screen as the home screen does, with the settings that lead the app to the
     * stand-in, once its start-up answers (maintenance status, sticky message, features) are in: they
     * reset the sticky message and the form when they come.
     */
    private fun open(before: () -> Unit = {}): LoginActivity {
        device = DeviceUnderTest()
        SharedPrefsStore(device.app).setCountryConfig("SG")
        device.applyCountryConfig()
        before()
        val login = device.start<LoginActivity>(Intent(device.app, LoginActivity::class.java))
        device.waitFor {
            login.viewModel.getBlackoutFeatureList().value != null && login.viewModel.getSplashItems().value != null &&
                login.viewModel.getStickyToast().value != null
        }
        device.idle()
        return login
    }

    private fun field(login: LoginActivity, id: Int) = login.findViewById<InfinityCdTextField>(id)

    /** Behind the licence check: the sign-in's answer (JSON as the bank sends it) reaches the screen as the repository hands it on. */
    private fun answer(login: LoginActivity, json: String) {
        val data = Gson().fromJson(json, UobResponseHeader::class.java).toLoginResponse(null)!!
        LoginResponseConsumer(login, Ref.ObjectRef<EncryptionParams>().apply { element = EncryptionParams() }, CharArray(0))(data)
        device.idle()
    }
}
