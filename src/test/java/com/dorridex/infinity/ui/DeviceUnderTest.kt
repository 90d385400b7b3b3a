package com.dorridex.infinity.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import app.sdk.ekyc.di.appModule
import app.sdk.ekyc.di.dataModule
import com.dorridex.ekyc.ui.di.detectorModule
import com.dorridex.ekyc.ui.di.livenessModule
import com.dorridex.ekyc.ui.di.uiModule
import com.dorridex.liveness.di.livenessSdkModule
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * The device the screen tests run on: the real Application reaches the bank server stand-in as a
 * tester's device would (the device's proxy setting to the stand-in's CONNECT proxy, the app's
 * allow-self-signed setting), with the screen in front tracked. close() undoes it.
 */
class DeviceUnderTest(data: Path? = null, deviceId: String = "device-under-test") {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val server: BankServer = if (data == null) BankServer.start(0) else BankServer.start(0, data)
    var current: Activity? = null
    private val sessionBefore = AppConfig.session
    private val countriesBefore = AppConfig.countries
    private val countryBefore = CountryUtils.selectedCountry
    private val countryConfigBefore = AppConfig.countryConfig
    private val urlsBefore = AppConfig.baseUrl to AppConfig.defaultUrl
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { current = activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) { current = activity }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    init {
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        // A device always has an ANDROID_ID; marketing cards and the FX watch list are kept per device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        app.registerActivityLifecycleCallbacks(tracker)
        // The eKYC modules load once per process (their loaders are lazy), and each test has an
        // Application and a Koin of its own: this one gets them as the process's first did.
        loadKoinModules(listOf(detectorModule, uiModule, livenessModule, livenessSdkModule, appModule, dataModule))
    }

    /** Loads the countries from the stand-in and applies the stored country, as the launch leaves them. */
    fun applyCountryConfig() {
        val prefs = SharedPrefsStore(app)
        val countries = EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl())
        app.applyCountryConfig(prefs, countries, app)
        // Each screen restarts the app when no countries are loaded.
        AppConfig.countries = countries
        EnvironmentConfigRepository(prefs).applySelectedServer(prefs.getUpdatedEnvironmentBaseUrl())
    }

    fun close() {
        app.unregisterActivityLifecycleCallbacks(tracker)
        server.stop()
        stopKoin()
        AppConfig.session = sessionBefore
        AppConfig.countries = countriesBefore
        CountryUtils.selectedCountry = countryBefore
        AppConfig.countryConfig = countryConfigBefore
        AppConfig.baseUrl = urlsBefore.first
        AppConfig.defaultUrl = urlsBefore.second
        // The app's one alert outlives the test's activities; the next test's alert would dismiss it.
        AlertDialogs.alertDialog = null
        ShadowChoreographer.reset()
        for (scheme in listOf("http", "https")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
    }

    /** Frames come with the clock, so view animations run to their end and re-layouts settle, as on a device. */
    fun framesWithTheClock() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(50)
        }
        error("timed out on ${current?.javaClass?.simpleName}: ${current?.window?.decorView?.let { texts(it, true) }}")
    }

    /** The activity the app starts next, or null when it starts none (or, with stopAtDialog, a dialog shows instead) within the time. */
    fun waitForStart(stopAtDialog: Boolean = true): Intent? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            // The security SDK's licence stand-in refuses, and each VGuard start answers with a
            // restart at splash; that answer is not the screen's choice.
            shadowOf(app).nextStartedActivity?.takeUnless { it.getBooleanExtra("isJailBroken", false) }?.let { return it }
            if (stopAtDialog && ShadowDialog.getLatestDialog()?.isShowing == true) return null
            Thread.sleep(50)
        }
        return null
    }

    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    fun view(name: String): View = current!!.findViewById(id(name))

    fun dialogView(name: String): View = ShadowDialog.getLatestDialog().window!!.decorView.findViewById(id(name))

    fun shown(text: String) = find(current!!.window.decorView) { it is TextView && it.isShown && it.text.toString() == text } != null

    /** A PNG of the screen in front to app/target/screens, as the start command writes them (native graphics only). */
    fun screenshot(name: String) = current!!.window.decorView.writePng(File("target/screens").apply { mkdirs() }.resolve("$name.png"))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The texts under the view; onlyShown leaves out those hidden (not for dialogs: their windows are not attached here). */
    fun texts(view: View, onlyShown: Boolean = false): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it), onlyShown) }
        else (view as? TextView)?.takeIf { !onlyShown || it.isShown }?.text?.toString().orEmpty()

    private fun find(view: View, test: (View) -> Boolean): View? =
        if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }
}

/** Draws the view into a PNG file (native graphics only), as the start command writes its screens. */
fun View.writePng(file: File) {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
