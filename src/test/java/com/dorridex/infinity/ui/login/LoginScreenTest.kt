package com.dorridex.infinity.ui.login

import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login screen in the real Application, against the bank's servers (the stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LoginScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private lateinit var server: BankServer

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        AppContainer.setCurrent(null)
        for (scheme in listOf("http", "https")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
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
        idle()

        val sticky = login.findViewById<CdStickyToastView>(R.id.stickyView)
        assertEquals(View.VISIBLE, sticky.visibility)
        assertEquals(app.getString(R.string.log_err_199_014), sticky.description.toString())
    }

    /** Opens the login screen as the home screen does, with the settings that lead the app to the stand-in. */
    private fun open(): LoginActivity {
        server = BankServer.start(0)
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        val prefs = SharedPrefsStore(app)
        prefs.setCountryConfig("SG")
        app.applyCountryConfig(prefs, EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl()), app)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && login.viewModel.getBlackoutFeatureList().value == null) {
            idle()
            Thread.sleep(50)
        }
        idle()
        return login
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
