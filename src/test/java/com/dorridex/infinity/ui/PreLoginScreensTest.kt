package com.dorridex.infinity.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.intro.IntroPageActivity
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.ui.termsncondition.TnCActivity
import com.dorridex.infinity.ui.util.BBWebViewActivity
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The pre-login screens in the real Application, against the bank's servers (the stand-in): what
 * each stores and which screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PreLoginScreensTest {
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
        // Frames come with the clock, so the screens' view animations (quick start's zoom, fade) run to their end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        server = BankServer.start(0)
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        val prefs = SharedPrefsStore(app)
        app.applyCountryConfig(prefs, EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl()), app)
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
    fun quickStartGetStartedOpensIntro() {
        start(Intent(app, QuickStartActivity::class.java))
        waitFor { (view("quickStartTextViewTwo") as TextView).text.isNotEmpty() }

        click(view("quickStartLetsGetStartedButton"))

        assertEquals(IntroPageActivity::class.java.name, waitForStart()?.component?.className)
    }

    @Test
    fun introConsentIsStoredAndHomeOpensOnANewTask() {
        start(Intent(app, IntroPageActivity::class.java))
        waitFor { shown("Placeholder onboarding page one") }

        click(view("getStartedButton"))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(id("bbTnCPositiveButton")))
        val next = waitForStart()

        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next!!.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        assertTrue(SharedPrefsStore(app).isUserConsentAccepted())
    }

    @Test
    fun termsPdfLinkLoadsThroughTheViewerUrl() {
        val pdf = server.baseUrl() + "/assets/pdf/ekyc-terms.pdf"
        start(Intent(app, TnCActivity::class.java).putExtra("LINK_ADDRESS", pdf).putExtra("PAGE_TITLE", "Terms"))

        val webView = view("tncWebView") as WebView
        assertEquals("https://docs.google.com/viewer?url=$pdf", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun pdfLinkInTheBrowserIsDownloadedAndHandedToAPdfViewer() {
        start(Intent(app, BBWebViewActivity::class.java).putExtra("WEB_URL", server.baseUrl() + "/assets/pdf/ekyc-terms.pdf"))
        val viewer = waitForStart()

        assertEquals(Intent.ACTION_VIEW, viewer?.action)
        assertEquals("application/pdf", viewer!!.type)
        assertEquals("content", viewer.data?.scheme)
        assertEquals(app.packageName + ".provider", viewer.data?.authority)
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun failedPdfDownloadShowsTheErrorAndOpensNothing() {
        start(Intent(app, BBWebViewActivity::class.java).putExtra("WEB_URL", "http://127.0.0.1:1/missing.pdf"))

        assertNull(waitForStart())
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.pdf_error_title)))
    }

    private fun start(intent: Intent) {
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        idle()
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
        error("timed out on ${current?.javaClass?.simpleName}: ${current?.window?.decorView?.let { texts(it) }}")
    }

    /** The activity the app starts next, or null when it starts none (a dialog shows instead) within the time. */
    private fun waitForStart(): Intent? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            if (ShadowDialog.getLatestDialog()?.isShowing == true) return null
            Thread.sleep(50)
        }
        return null
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun view(name: String): View = current!!.findViewById(id(name))

    private fun shown(text: String) = find(current!!.window.decorView) { it is TextView && it.isShown && it.text.toString() == text } != null

    private fun find(view: View, test: (View) -> Boolean): View? =
        if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? TextView)?.text?.toString().orEmpty()
}
