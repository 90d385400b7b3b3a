package com.dorridex.infinity.ui.countryandlanguage

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import bankserver.BankServer
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The country and language screen in the real Application, against the bank's servers (the
 * stand-in): what a choice stores and which screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CountrySelectionTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private lateinit var server: BankServer
    private var current: Activity? = null
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { current = activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) { current = activity }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun setUp() {
        // Frames run as they are posted (not paused): Robolectric's recreate, which the screen calls
        // on its first pass, needs the new window laid out before it can give it focus.
        server = BankServer.start(0)
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        // A device always has an ANDROID_ID; continuing removes the old country's watch list by it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "country-selection-test")
        val prefs = SharedPrefsStore(app)
        val countries = EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl())
        app.applyCountryConfig(prefs, countries, app)
        // As the launch leaves them; each screen restarts the app when no countries are loaded.
        AppConfig.countries = countries
        EnvironmentConfigRepository(prefs).applySelectedServer(prefs.getUpdatedEnvironmentBaseUrl())
        app.registerActivityLifecycleCallbacks(tracker)
    }

    @After
    fun tearDown() {
        app.unregisterActivityLifecycleCallbacks(tracker)
        server.stop()
        stopKoin()
        for (scheme in listOf("http", "https")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
    }

    @Test
    fun choosingMalaysiaStoresItsServerAndLanguageAndOpensQuickStart() {
        Robolectric.buildActivity(CountryAndLanguageSelectionActivity::class.java).setup()
        // The first pass picks the device language and recreates the screen in it.
        waitFor { countries().adapter?.itemCount == 2 && countries().findViewHolderForAdapterPosition(1) != null && view("btnContinue").isShown }

        click(countries().findViewHolderForAdapterPosition(1)!!.itemView)
        waitFor { countries().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(id("selectedBg"))?.isShown == true }
        click(view("btnContinue"))
        val next = waitForStart()

        assertEquals(QuickStartActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.getBooleanExtra("showBackButton", false))
        val prefs = SharedPrefsStore(app)
        assertEquals("MY", prefs.getCountryConfig())
        assertEquals("https://my.sme.bank.example", prefs.getUpdatedEnvironmentBaseUrl())
        assertEquals("https://my.sme.bank.example", AppConfig.baseUrl)
        assertEquals("en", LanguageManager.getPreLoginLanguage(app))
        // Consent is asked only on the way to eKYC.
        assertFalse(prefs.isUserConsentAccepted())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(50)
        }
        error("timed out on ${current?.javaClass?.simpleName}")
    }

    /** The activity the screen starts next, or null when it starts none within the time. */
    private fun waitForStart(): android.content.Intent? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            // The security SDK's licence stand-in refuses, and each VGuard start answers with a
            // restart at splash; that answer is not this screen's choice.
            shadowOf(app).nextStartedActivity?.takeUnless { it.hasExtra("isJailBroken") }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun view(name: String): View = current!!.findViewById(id(name))

    private fun countries() = view("rvCountry") as RecyclerView

    private fun click(view: View) {
        view.performClick()
        idle()
    }
}
