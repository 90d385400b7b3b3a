package com.dorridex.infinity.ui.login

import android.content.Intent
import android.view.View
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login screen in the real Application, against the bank's servers (the stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LoginScreenTest {
    private lateinit var device: DeviceUnderTest

    @After
    fun tearDown() {
        device.close()
        AppContainer.setCurrent(null)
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
    fun rejectedCredentialsShowTheBanksMessage() {
        val login = open()
        val data = LoginResponseData()

        login.handleLoginResponse("LOG-ERR-199-014", com.dorridex.infinity.domain.model.EncryptionParams(), CharArray(0), null, null, data)
        device.idle()

        val sticky = login.findViewById<CdStickyToastView>(R.id.stickyView)
        assertEquals(View.VISIBLE, sticky.visibility)
        assertEquals(device.app.getString(R.string.log_err_199_014), sticky.description.toString())
    }

    /** Opens the login screen as the home screen does, with the settings that lead the app to the stand-in. */
    private fun open(): LoginActivity {
        device = DeviceUnderTest()
        SharedPrefsStore(device.app).setCountryConfig("SG")
        device.applyCountryConfig()
        val login = device.start<LoginActivity>(Intent(device.app, LoginActivity::class.java))
        device.waitFor { login.viewModel.getBlackoutFeatureList().value != null }
        return login
    }
}
