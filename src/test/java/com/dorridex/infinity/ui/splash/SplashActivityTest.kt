/*
 * Drives SplashActivity under Robolectric inside the real MainApplication and checks where a start
 * is routed. Each test builds a new DeviceUnderTest through open, pointed at a copied server data
 * directory when one is given. It then starts SplashActivity with an intent and reads either the
 * next started activity or the latest dialog. tearDown closes that device and clears the current
 * AppContainer, so nothing from one test is current in the next.
 */
package com.dorridex.infinity.ui.splash

import android.content.Intent
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.countryandlanguage.CountryAndLanguageSelectionActivity
import com.dorridex.infinity.ui.landing.HomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
    /**
     * Assigned in open, which every test reaches before tearDown uses it.
     */
    private lateinit var device: DeviceUnderTest

    @After
    fun tearDown() {
        device.close()
        AppContainer.setCurrent(null)
    }

    @Test
    fun firstStartWithTwoCountriesGoesToCountryAndLanguageSelection() {
        // Nothing is stored and the unedited server data is used, so routing runs from a clean
        // first launch.
        val next = start()

        assertEquals(CountryAndLanguageSelectionActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun maintenanceInTheServersDataShowsTheMaintenanceDialog() {
        val data = Files.createTempDirectory("bank")
        // The shared data is copied to a temporary directory so the edit below changes only this
        // test's copy; the relative path resolves against the working directory of the test run.
        File("../stubs/server/data").copyRecursively(data.toFile())
        val maintenance = data.resolve("bank/assets/cms/json/maintenance.json").toFile()
        // replaceFirst changes only an exact match of that text, so the file must hold it with
        // this spacing for maintenance to turn on.
        maintenance.writeText(maintenance.readText().replaceFirst("\"enabled\": false", "\"enabled\": true"))

        val next = start(data)

        // Maintenance stops routing, so no activity is started.
        assertNull(next)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(device.texts(dialog.window!!.decorView).contains("Scheduled maintenance"))
    }

    @Test
    fun storedCountryAndConsentGoHome() {
        val prefs = SharedPrefsStore(RuntimeEnvironment.getApplication())
        prefs.setCountryConfig("SG")
        prefs.setTerms(true)

        val next = start()

        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun restartedAsJailbrokenShowsTheSecurityDialogAndGoesNoFurther() {
        val crashes = mutableListOf<Throwable>()
        // Records exceptions that go uncaught on this thread while the screen runs; the last
        // assertion requires that none were recorded.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // Restarts Splash with the isJailBroken extra that VTapManager puts on its restart
            // intent, without the launcher action and category.
            open(Intent().putExtra("isJailBroken", true))
            // Routing would have started the next screen by now.
            repeat(50) { device.idle(); Thread.sleep(100) }
        } finally {
            // Cleared in finally so the handler does not outlive this test, even when opening
            // throws.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // 50 rounds of idling plus 100 ms sleeps give about five seconds, and still no activity
        // may have been started.
        assertNull(shadowOf(device.app).nextStartedActivity)
        assertTrue(device.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Security risk detected"))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Starts Splash as the launcher does, with the settings that lead the app to the stand-in; the activity it starts, if any. */
    private fun start(data: Path? = null): Intent? {
        open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), data)
        return device.waitForStart()
    }

    /**
     * Each call replaces the device, applies its country config, and grants the overlay-hiding and
     * notification permissions before SplashActivity starts; setClass makes the given intent
     * target SplashActivity explicitly.
     */
    private fun open(intent: Intent, data: Path? = null) {
        device = DeviceUnderTest(data)
        device.applyCountryConfig()
        shadowOf(device.app).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS", "android.permission.POST_NOTIFICATIONS")
        device.start<SplashActivity>(intent.setClass(device.app, SplashActivity::class.java))
    }
}
