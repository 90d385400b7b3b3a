package com.dorridex.infinity.ui.countryandlanguage

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.utils.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The country and language screen in the real Application, against the bank's servers (the
 * stand-in): what a choice stores and which screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CountrySelectionTest {
    private lateinit var device: DeviceUnderTest

    @Before
    fun setUp() {
        // Frames run as they are posted (not paused): Robolectric's recreate, which the screen calls
        // on its first pass, needs the new window laid out before it can give it focus.
        device = DeviceUnderTest(deviceId = "country-selection-test")
        device.applyCountryConfig()
    }

    @After
    fun tearDown() = device.close()

    @Test
    fun choosingMalaysiaStoresItsServerAndLanguageAndOpensQuickStart() {
        // The device has read Singapore's FX watch list before.
        assertTrue(watchList("SG").contains("\"itemId\""))
        open(null)

        device.click(countries().findViewHolderForAdapterPosition(1)!!.itemView)
        device.waitFor { countries().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(device.id("selectedBg"))?.isShown == true }
        // Singapore, no longer chosen (its ring gone), keeps its name below its flag.
        val singapore = countries().findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(singapore.findViewById<View>(device.id("tvCountryName")).top >= singapore.findViewById<View>(device.id("imgCountry")).bottom)
        device.click(device.view("btnContinue"))
        // The screen's loader is a dialog.
        val next = device.waitForStart(stopAtDialog = false)

        assertEquals(QuickStartActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.getBooleanExtra("showBackButton", false))
        val prefs = SharedPrefsStore(device.app)
        assertEquals("MY", prefs.getCountryConfig())
        assertEquals("https://my.sme.bank.example", prefs.getUpdatedEnvironmentBaseUrl())
        assertEquals("https://my.sme.bank.example", AppConfig.baseUrl)
        assertEquals("en", LanguageManager.getPreLoginLanguage(device.app))
        // Consent is asked only on the way to eKYC; the old country's watch list is gone.
        assertFalse(prefs.isUserConsentAccepted())
        assertFalse(watchList("SG").contains("\"itemId\""))
    }

    @Test
    fun anEkycLinkForTheChosenCountryAsksForConsentThenOpensEkyc() {
        open("https://link.bank.example/open?redirect=ekyc&countryCode=MY")

        device.click(device.view("btnContinue"))
        device.waitFor { device.dialogView("bbTnCPositiveButton").isEnabled }
        device.click(device.dialogView("bbTnCPositiveButton"))
        val next = device.waitForStart(stopAtDialog = false)

        assertEquals(EkycActivity::class.java.name, next?.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next!!.flags)
        assertTrue(SharedPrefsStore(device.app).isUserConsentAccepted())
    }

    @Test
    fun anEkycLinkForAnotherCountryShowsTheMismatchDialogOnce() {
        open("https://link.bank.example/open?redirect=ekyc&countryCode=SG")

        device.click(countries().findViewHolderForAdapterPosition(1)!!.itemView)
        device.waitFor { countries().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(device.id("selectedBg"))?.isShown == true }
        device.click(device.view("btnContinue"))

        device.waitFor { device.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(device.app.getString(R.string.ekyc_popup_got_it_button_title)) }
        // Instead of the next screen (the licence stand-in's restarts at splash aside).
        assertTrue(generateSequence { shadowOf(device.app).nextStartedActivity }.all { it.getBooleanExtra("isJailBroken", false) })
        ShadowDialog.getLatestDialog().dismiss()
        device.click(device.view("btnContinue"))
        assertEquals(QuickStartActivity::class.java.name, device.waitForStart(stopAtDialog = false)?.component?.className)
    }

    /** Opens the screen as Splash does, with the deep link the app was opened by, once it shows both countries. */
    private fun open(deepLink: String?) {
        device.start<CountryAndLanguageSelectionActivity>(
            Intent(device.app, CountryAndLanguageSelectionActivity::class.java).putExtra("DYNAMIC_LINK_URL", deepLink)
        )
        // The first pass picks the device language and recreates the screen in it.
        device.waitFor { countries().adapter?.itemCount == 2 && countries().findViewHolderForAdapterPosition(1) != null && device.view("btnContinue").isShown }
    }

    private fun countries() = device.view("rvCountry") as RecyclerView

    /** The device's FX watch list for the country, as the stand-in answers it. */
    private fun watchList(country: String): String {
        val connection = URL(device.server.baseUrl() + "ccs-banking/services/fx/watchlist").openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write("""{"serviceRequestHeader":{"requesterContext":{"countryCode":"$country"}},"serviceRequestBody":{"device":{"deviceId":"country-selection-test"}}}""".toByteArray())
        }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }
}
