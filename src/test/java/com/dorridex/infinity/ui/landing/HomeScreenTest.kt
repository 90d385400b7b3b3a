package com.dorridex.infinity.ui.landing

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.feature.BlackoutFeatureAvailability
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.AppConfig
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home screen in the real Application, against the bank's servers (the stand-in): the home
 * CMS, its sections in the CMS order, marketing cards, events, the FX watch list and where the
 * quick links lead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    private lateinit var device: DeviceUnderTest
    private val sessionBefore = AppConfig.session

    @After
    fun tearDown() {
        device.close()
        AppConfig.session = sessionBefore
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
    fun fxTabShowsTheDevicesWatchList() {
        // What the launch stores from blackout_features.json when FX rates are on.
        AppConfig.session = BlackoutFeatureAvailability(
            businessOverviewVisible = true, infinitySecureVisible = true, scanAndPayVisible = true,
            onBoardingEkycVisible = true, duitNowVisible = true, naPasTransferVisible = true,
            fxRatesAvailable = true, fxPreferentialRatesAvailable = true, industryTopicFilterAvailable = true,
            oaoApplyOrResumeVisible = true, onBoardingEkycPasscodeVisible = true
        )
        open()
        device.waitFor { device.shown("Welcome") }

        (device.view("mainTabLayout") as TabLayout).getTabAt(1)!!.select()

        device.waitFor { device.shown("SGD/USD") && device.shown("SGD/EUR") }
        // The list's lastUpdated time is read and shown.
        assertTrue((device.view("fxUpdateNote") as TextView).text.isNotBlank())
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
}
