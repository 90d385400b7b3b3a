package com.dorridex.infinity.ui.landing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.google.android.material.tabs.TabLayout
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The home screen in the real Application, against the bank's servers (the stand-in): the home
 * CMS, its sections in the CMS order, marketing cards, events, the FX watch list and where the
 * quick links lead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private var server: BankServer? = null
    private lateinit var activity: HomePageActivity
    private val sessionBefore = AppConfig.session
    private val countriesBefore = AppConfig.countries

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
        AppConfig.session = sessionBefore
        AppConfig.countries = countriesBefore
        ShadowChoreographer.reset()
        for (scheme in listOf("http", "https")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
    }

    @Test
    fun homeShowsTheCmsTitleAndItsSectionsInTheCmsOrder() {
        open()
        waitFor { shown("Welcome") && shown("Digital solutions") }

        // home-cms.json orders marketing, featured, businesstips, events, digitalsolutions.
        val shownInList = texts(view("eventsListview"))
        val headers = listOf("For your business", "Featured", "Business tips", "Events", "Digital solutions")
        assertEquals(headers, headers.sortedBy { shownInList.indexOf(it) })
        assertEquals("Placeholder footer", (view("homePageFooter") as TextView).text.toString())
    }

    @Test
    fun marketingCardsFromTheServerFillTheirCarousel() {
        open()

        waitFor { shown("Placeholder business loan offer") }
    }

    @Test
    fun eventsFromTheServerFillTheEventsSection() {
        open()

        waitFor { shown("Events") && shown("Placeholder event one") && shown("Placeholder retail workshop") }
    }

    @Test
    fun homeFetchesTheAppCommonsAfterItsCms() {
        AppCommonStore.appCommon = null
        open()

        waitFor { AppCommonStore.appCommon?.browserTitle == "Bank" }
    }

    @Test
    fun fxTabShowsTheDevicesWatchList() {
        // What the launch stores from blackout_features.json when FX rates are on.
        AppConfig.session = BlackoutFeatureAvailability(
            businessOverviewVisible = true, infinitySecureVisible = true, scanAndPayVisible = true,
            onBoardingEkycVisible = true, duitNowVisible = true, naPasTransferVisible = true,
            fxRatesAvailable = true, fxPreferentialRatesAvailable = true, industryTopicFilterAvailable = true,
            oaoApplyOrResumeVisible = true, onBoardingEkycPasscodeVisible = true
        )
        open()
        waitFor { shown("Welcome") }

        (view("mainTabLayout") as TabLayout).getTabAt(1)!!.select()

        waitFor { shown("SGD/USD") && shown("SGD/EUR") }
    }

    @Test
    fun duitNowQuickLinkStoresItsRedirectAndOpensLogin() {
        open()
        waitFor { shown("Welcome") }

        view("DuItNowQuickMenuItem").performClick()
        idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertEquals("DUITNOWTRANSFER", SharedPrefsStore(app).getAllowedDeeplinkRedirectValue())
    }

    @Test
    fun anOrderKeyThatIsOnlyPartOfRewardsDoesNotCountAsTheRewardsBanner() {
        val data = Files.createTempDirectory("bank")
        copy(generateSequence(Paths.get("").toAbsolutePath()) { it.parent }.map { it.resolve("stubs/server/data") }.first { Files.isDirectory(it) }, data)
        val cms = data.resolve("bank/assets/cms/json/home-cms.json")
        Files.writeString(cms, Files.readString(cms).replace("\"rewards\"", "\"reward\""))
        open(data)

        waitFor { shown("Placeholder business loan offer") }
        assertFalse(view("viewAllOffersAndRewards").isShown)
    }

    private fun open(data: Path? = null) {
        val started = if (data == null) BankServer.start(0) else BankServer.start(0, data)
        server = started
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", started.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        // A device always has an ANDROID_ID; the marketing cards and the watch list are per device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "home-screen-test")
        val prefs = SharedPrefsStore(app)
        val countries = EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl())
        app.applyCountryConfig(prefs, countries, app)
        // As the launch leaves them; the home screen restarts the app when no countries are loaded.
        AppConfig.countries = countries
        // The home screen re-sizes its app bar on every layout pass, which asks for another frame:
        // frames run as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(HomePageActivity::class.java, Intent(app, HomePageActivity::class.java)).setup().get()
        idle()
    }

    private fun copy(from: Path, to: Path) {
        Files.walk(from).use { paths ->
            paths.forEach { path ->
                val target = to.resolve(from.relativize(path).toString())
                if (Files.isDirectory(path)) Files.createDirectories(target) else Files.copy(path, target)
            }
        }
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
        error("timed out: ${texts(activity.window.decorView)}")
    }

    private fun view(name: String): View = activity.findViewById(app.resources.getIdentifier(name, "id", app.packageName))

    private fun shown(text: String) = find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text } != null

    private fun find(view: View, test: (View) -> Boolean): View? =
        if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? TextView)?.takeIf { it.isShown }?.text?.toString().orEmpty()
}
