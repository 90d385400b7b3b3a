package com.dorridex.infinity.ui.splash

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.countryandlanguage.CountryAndLanguageSelectionActivity
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Splash, in the real Application, routes a start by what the bank's servers (the stand-in) answer and what is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class SplashActivityTest {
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
    fun firstStartWithTwoCountriesGoesToCountryAndLanguageSelection() {
        val next = start(BankServer.start(0))

        assertEquals(CountryAndLanguageSelectionActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun maintenanceInTheServersDataShowsTheMaintenanceDialog() {
        val data = Files.createTempDirectory("bank")
        File("../stubs/server/data").copyRecursively(data.toFile())
        val maintenance = data.resolve("bank/assets/cms/json/maintenance.json").toFile()
        maintenance.writeText(maintenance.readText().replaceFirst("\"enabled\": false", "\"enabled\": true"))

        val next = start(BankServer.start(0, data))

        assertNull(next)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("Scheduled maintenance"))
    }

    @Test
    fun storedCountryAndConsentGoHome() {
        val prefs = SharedPrefsStore(app)
        prefs.setCountryConfig("SG")
        prefs.setTerms(true)

        val next = start(BankServer.start(0))

        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun restartedAsJailbrokenShowsTheSecurityDialogAndGoesNoFurther() {
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            assertNull(start(BankServer.start(0), Intent().putExtra("isJailBroken", true), settleMillis = 5_000))
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Security risk detected"))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * Starts Splash as the launcher does (or with [intent]), with the settings that lead the app to the stand-in; the activity it
     * starts, if any. A dialog ends the wait once [settleMillis] have passed.
     */
    private fun start(standIn: BankServer, intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), settleMillis: Long = 0): Intent? {
        server = standIn
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        val prefs = SharedPrefsStore(app)
        app.applyCountryConfig(prefs, EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl()), app)
        shadowOf(app).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS", "android.permission.POST_NOTIFICATIONS")

        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        val started = System.currentTimeMillis()
        val deadline = started + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            if (ShadowDialog.getLatestDialog()?.isShowing == true && System.currentTimeMillis() - started >= settleMillis) return null
            Thread.sleep(50)
        }
        return null
    }

    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? TextView)?.text?.toString().orEmpty()
}
