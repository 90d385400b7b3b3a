package com.dorridex.infinity.ui.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.caldefen.stubs.ShadowVosWrapper
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.CustomLogViewDialog
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.controlpanel.ControlPanelActivity
import com.dorridex.infinity.utils.AppConfig2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import vkey.android.vos.VosWrapper

/**
 * The login screen in the real Application, against the bank's servers (the stand-in). The sign-in
 * tests begin behind the security SDK's licence check, as on a device whose licence is valid.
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
        forgetVosWrapper()
    }

    @Test
    fun typingOrganisationUserAndPasswordEnablesLogIn() {
        val login = open()
        val logIn = login.findViewById<View>(R.id.loginButton)
        assertFalse(logIn.isEnabled)

        login.findViewById<InfinityCdTextField>(R.id.organisationTextField).text = "DEMOCO"
        login.findViewById<InfinityCdTextField>(R.id.userIdTextField).text = "demo"
        assertFalse(logIn.isEnabled)
        login.findViewById<InfinityCdTextField>(R.id.passwordTextField).text = "Demo1234"

        assertTrue(logIn.isEnabled)
    }

    @Test
    @Config(shadows = [ShadowLicensedVos::class])
    fun aUserTheBankKnowsSignsInWithTheOneTimePasswordItIssues() {
        val login = open()
        signIn(login, "token", "Token1234")
        device.waitFor { SoftTokenDialogManager.isShowing() }

        val otp = device.server.sessionOf("token")!!["otp"] as String
        (SoftTokenDialogManager.getOtpInputField()!!.getViewForFocus() as EditText).setText(otp)

        val shell = device.waitForStart(stopAtDialog = false)!!
        assertEquals(MainActivity::class.java.name, shell.component!!.className)
        assertTrue(shell.getStringExtra("launchUrl")!!.endsWith("#ssoLogin"))
    }

    @Test
    @Config(shadows = [ShadowLicensedVos::class])
    fun aWrongPasswordShowsTheBanksMessage() {
        val login = open()
        signIn(login, "demo", "Wrong1234")

        val sticky = login.findViewById<CdStickyToastView>(R.id.stickyView)
        device.waitFor { sticky.description.toString() == device.app.getString(R.string.log_100_00007) }
        assertEquals(View.VISIBLE, sticky.visibility)
    }

    @Test
    @Config(shadows = [ShadowLicensedVos::class])
    fun cancellingTheOneTimePasswordLogsOutAtTheBank() {
        val login = open()
        signIn(login, "token", "Token1234")
        device.waitFor { SoftTokenDialogManager.isShowing() }

        SoftTokenDialogManager.getOtpInputField()!!.findViewById<View>(device.id("tvCancel")).performClick()

        // The dialog closes once the bank has answered.
        device.waitFor { !SoftTokenDialogManager.isShowing() }
        assertNull(device.server.sessionOf("token"))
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
        AppConfig2.flag = true
        try {
            version.performLongClick()
        } finally {
            AppConfig2.flag = false
        }

        assertTrue(ShadowDialog.getLatestDialog() is CustomLogViewDialog)
    }

    /**
     * Opens the login screen as the home screen does, with the settings that lead the app to the
     * stand-in, once its start-up answers (maintenance status, sticky message, features) are in: they
     * reset the sticky message and the form when they come.
     */
    private fun open(): LoginActivity {
        forgetVosWrapper()
        device = DeviceUnderTest()
        SharedPrefsStore(device.app).setCountryConfig("SG")
        device.applyCountryConfig()
        val login = device.start<LoginActivity>(Intent(device.app, LoginActivity::class.java))
        device.waitFor {
            login.viewModel.getBlackoutFeatureList().value != null && login.viewModel.getSplashItems().value != null &&
                login.viewModel.getStickyToast().value != null
        }
        device.idle()
        return login
    }

    /**
     * VOS's wrapper is one per process and keeps the shadow it was made with: each test makes its own
     * (licensed or not) and leaves none behind.
     */
    private fun forgetVosWrapper() {
        VosWrapper::class.java.getDeclaredField("s_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun signIn(login: LoginActivity, user: String, password: String) {
        login.findViewById<InfinityCdTextField>(R.id.organisationTextField).text = "DEMOCO"
        login.findViewById<InfinityCdTextField>(R.id.userIdTextField).text = user
        login.findViewById<InfinityCdTextField>(R.id.passwordTextField).text = password
        device.click(login.findViewById(R.id.loginButton))
    }
}

/** The security SDK on a device whose licence is valid: VOS runs what it is given (test code only; the stand-in refuses). */
@Implements(VosWrapper::class)
class ShadowLicensedVos : ShadowVosWrapper() {
    @Implementation
    override fun execute(task: Runnable?): Int {
        task?.run()
        return 1
    }
}
