package com.dorridex.infinity.ui.landing

import android.content.Intent
import android.graphics.Rect
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.utils.AppCommonStore
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The home screen in the real Application, against the bank's servers (the stand-in): the home
 * CMS, its sections in the CMS order, marketing cards, events, the action items and FX tab the
 * served feature list turns on (Home as Splash opens it), the FX watch list and where the quick
 * links lead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    private lateinit var device: DeviceUnderTest

    @After
    fun tearDown() {
        device.close()
    }

    @Test
    fun homeShowsTheCmsTitleAndItsSectionsInTheCmsOrder() {
        open()
        // home-cms.json orders marketing, featured, businesstips, events, digitalsolutions; each section is its own request.
        val headers = listOf("For your business", "Featured", "Business tips", "Events", "Digital solutions")
        device.waitFor { device.shown("Welcome") && headers.all { device.shown(it) } }

        val list = device.view("eventsListview") as RecyclerView
        val positions = headers.map { header ->
            list.getChildAdapterPosition((0 until list.childCount).map { list.getChildAt(it) }.first { device.texts(it, onlyShown = true).contains(header) })
        }
        assertEquals(positions.sorted(), positions)
        assertEquals("Placeholder footer", (device.view("homePageFooter") as TextView).text.toString())
    }

    @Test
    fun marketingCardsFromTheServerFillTheirCarousel() {
        open()

        device.waitFor { device.shown("Placeholder business loan offer") }
    }

    @Test
    fun eventsFromTheServerFillTheEventsSection() {
        open()

        device.waitFor { device.shown("Events") && device.shown("Placeholder event one") && device.shown("Placeholder retail workshop") }
    }

    @Test
    fun homeFetchesTheAppCommonsAfterItsCms() {
        AppCommonStore.appCommon = null
        open()

        device.waitFor { AppCommonStore.appCommon?.browserTitle == "Bank" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun singaporesHomeFromSplashShowsItsActionItemsAndTheDevicesFxWatchList() {
        openFromSplash("SG")
        // Singapore's list leaves Resume application on (so Home's Scan & pay off) and DuitNow on (so Verify your ID off).
        assertEquals(listOf("llBusinessOverview", "infinitySecureQuickMenuItem", "oaoApplyOrResumeQuickMenuItem", "DuItNowQuickMenuItem"), actionItems())
        device.screenshot("HomePageActivity-SG")

        (device.view("mainTabLayout") as TabLayout).getTabAt(1)!!.select()

        device.waitFor { device.shown("SGD/USD") && device.shown("SGD/EUR") }
        // The list's lastUpdated time is read and shown.
        assertTrue((device.view("fxUpdateNote") as TextView).text.isNotBlank())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun malaysiasHomeFromSplashShowsTheFxTabAndItsActionItems() {
        openFromSplash("MY")

        // The tab strip stands on screen, below the header the app bar's height is set to.
        assertTrue(device.shown("FX rates") && device.view("mainTabLayout").getGlobalVisibleRect(Rect()))
        // Malaysia's list keeps Verify your ID (so DuitNow off) and turns Scan & pay on (so Resume application off).
        assertEquals(listOf("llBusinessOverview", "infinitySecureQuickMenuItem", "scanNPayQuickMenuItem", "OnBoardingEkycQuickMenuItem"), actionItems())
        device.screenshot("HomePageActivity-MY")
    }

    @Test
    fun duitNowQuickLinkStoresItsRedirectAndOpensLogin() {
        open()
        device.waitFor { device.shown("Welcome") }

        device.view("DuItNowQuickMenuItem").performClick()
        device.idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(device.app).nextStartedActivity?.component?.className)
        assertEquals("DUITNOWTRANSFER", SharedPrefsStore(device.app).getAllowedDeeplinkRedirectValue())
    }

    @Test
    fun anOrderKeyThatIsOnlyPartOfRewardsDoesNotCountAsTheRewardsBanner() {
        val data = Files.createTempDirectory("bank")
        File("../stubs/server/data").copyRecursively(data.toFile())
        val cms = data.resolve("bank/assets/cms/json/home-cms.json")
        Files.writeString(cms, Files.readString(cms).replace("\"rewards\"", "\"reward\""))
        open(data)

        device.waitFor { device.shown("Placeholder business loan offer") }
        assertFalse(device.view("viewAllOffersAndRewards").isShown)
    }

    private fun open(data: Path? = null) {
        device = DeviceUnderTest(data, deviceId = "home-screen-test")
        device.applyCountryConfig()
        // The home screen re-sizes its app bar on every layout pass, which asks for another frame.
        device.framesWithTheClock()
        device.start<HomePageActivity>(Intent(device.app, HomePageActivity::class.java))
    }

    /** Home as Splash opens it on a device with a stored country and consent: its features come from the served list. */
    private fun openFromSplash(country: String) {
        SharedPrefsStore(RuntimeEnvironment.getApplication()).apply { setCountryConfig(country); setTerms(true) }
        device = DeviceUnderTest(deviceId = "home-screen-test")
        device.applyCountryConfig()
        device.framesWithTheClock()
        shadowOf(device.app).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS", "android.permission.POST_NOTIFICATIONS")
        device.start<SplashActivity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(device.app, SplashActivity::class.java))
        device.start<HomePageActivity>(device.waitForStart()!!)
        // The home CMS is in (its footer), so the action items carry its titles.
        device.waitFor { device.shown("Placeholder footer") }
    }

    private fun actionItems() =
        listOf("llBusinessOverview", "infinitySecureQuickMenuItem", "scanNPayQuickMenuItem", "oaoApplyOrResumeQuickMenuItem", "DuItNowQuickMenuItem", "OnBoardingEkycQuickMenuItem")
            .filter { device.view(it).isShown }
}
