/*
 * Each test gets a fresh DeviceUnderTest in setUp, with frames tied to the clock and the country
 * list loaded, and closes it afterwards. A test starts one pre-login activity and drives it by
 * clicks or by firing a link span. It then checks the Intent that Robolectric's shadow application
 * recorded, which is never launched, and what the app stored in preferences. Screen content
 * arrives from the bank server on other threads, so each step waits by idling the main looper.
 */
package com.dorridex.infinity.ui

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.intro.IntroPageActivity
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.ui.termsncondition.TnCActivity
import com.dorridex.infinity.ui.util.BBWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The pre-login screens in the real Application, against the bank's servers (the stand-in): what
 * each stores and which screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PreLoginScreensTest {
    /**
     * Rebuilt in each setUp; reading it before setUp throws, since it is lateinit.
     */
    private lateinit var device: DeviceUnderTest
    /**
     * A getter, so it always follows the current test's device rather than the first one.
     */
    private val app get() = device.app

    @Before
    fun setUp() {
        // The constructor sets the proxy properties, the self-signed setting and the Koin modules;
        // everything below that reaches the server depends on it running first.
        device = DeviceUnderTest()
        // Quick start's view animations (zoom, fade) run to their end.
        device.framesWithTheClock()
        // Needs the server the constructor started; without loaded countries the screens restart
        // the app.
        device.applyCountryConfig()
    }

    /**
     * close restores the AppConfig statics and clears the proxy properties; without it they leak
     * into the next test.
     */
    @After
    fun tearDown() = device.close()

    @Test
    fun quickStartGetStartedOpensIntro() {
        device.start<Activity>(Intent(app, QuickStartActivity::class.java))
        // The click only happens once the screen's second text has been filled.
        device.waitFor { (device.view("quickStartTextViewTwo") as TextView).text.isNotEmpty() }

        device.click(device.view("quickStartLetsGetStartedButton"))

        // waitForStart returns null on timeout or when a dialog shows first, so the assertion
        // fails instead of throwing.
        assertEquals(IntroPageActivity::class.java.name, device.waitForStart()?.component?.className)
    }

    @Test
    fun introTermsLinkOpensTheViewerAndConsentIsStoredAndHomeOpensOnANewTask() {
        device.start<Activity>(Intent(app, IntroPageActivity::class.java))
        device.waitFor { device.shown("Placeholder onboarding page one") }

        device.click(device.view("getStartedButton"))
        device.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The terms link in the consent opens the terms viewer.
        val terms = device.dialogView("textViewTnCDescription") as TextView
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        // The consent dialog is still showing, so the default stopAtDialog would return null at
        // once.
        val viewer = device.waitForStart(stopAtDialog = false)
        assertEquals(TnCActivity::class.java.name, viewer?.component?.className)
        assertEquals("https://sg.sme.bank.example/assets/pdf/ekyc-terms.pdf", viewer!!.getStringExtra("LINK_ADDRESS"))
        // The viewer start was only recorded, not launched, so the latest dialog is still the
        // consent dialog.
        device.click(device.dialogView("bbTnCPositiveButton"))
        val next = device.waitForStart()

        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
        // Masking with the two flags ignores any others on the intent, while requiring both to be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next!!.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        assertTrue(SharedPrefsStore(app).isUserConsentAccepted())
    }

    @Test
    fun termsPdfLinkLoadsThroughTheViewerUrl() {
        val pdf = device.server.baseUrl() + "/assets/pdf/ekyc-terms.pdf"
        device.start<Activity>(Intent(app, TnCActivity::class.java).putExtra("LINK_ADDRESS", pdf).putExtra("PAGE_TITLE", "Terms"))

        val webView = device.view("tncWebView") as WebView
        // The PDF address is expected unencoded after the viewer's url parameter.
        assertEquals("https://docs.google.com/viewer?url=$pdf", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun pdfLinkInTheBrowserIsDownloadedAndHandedToAPdfViewer() {
        device.start<Activity>(Intent(app, BBWebViewActivity::class.java).putExtra("WEB_URL", device.server.baseUrl() + "assets/pdf/ekyc-terms.pdf"))
        // The download shows its loader, a dialog, meanwhile.
        val viewer = device.waitForStart(stopAtDialog = false)

        assertEquals(Intent.ACTION_VIEW, viewer?.action)
        assertEquals("application/pdf", viewer!!.type)
        assertEquals("content", viewer.data?.scheme)
        assertEquals(app.packageName + ".provider", viewer.data?.authority)
        // The read grant is checked as a bit, because other flags may be set alongside it.
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun failedPdfDownloadShowsTheErrorAndOpensNothing() {
        device.start<Activity>(Intent(app, BBWebViewActivity::class.java).putExtra("WEB_URL", "http://127.0.0.1:1/missing.pdf"))

        device.waitFor { device.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.pdf_error_title)) }
        // generateSequence drains every recorded start until null. all() is true on an empty
        // sequence, so the check passes when nothing started and fails on any start other than a
        // jailbreak restart.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.all { it.getBooleanExtra("isJailBroken", false) })
    }
}
