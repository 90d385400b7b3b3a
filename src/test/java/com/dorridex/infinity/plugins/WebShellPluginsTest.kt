package com.dorridex.infinity.plugins

import android.content.Intent
import android.provider.Settings
import com.dorridex.infinity.CordovaWebActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.AppConfig
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginManager
import org.apache.cordova.PluginResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

/**
 * The web shell's plugins as a page reaches them: the features of res/xml/config.xml in Cordova's
 * PluginManager, hosted by the Cordova activity, each call answered through the web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class WebShellPluginsTest {

    private val results = mutableMapOf<String, PluginResult>()
    private lateinit var activity: CordovaWebActivity
    private lateinit var plugins: PluginManager

    /** Runs each action on the calling thread, so its answer is there when exec returns. */
    private object SameThread : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() {}
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(CordovaWebActivity::class.java).create().get()
        val config = ConfigXmlParser().apply { parse(activity) }
        val webView = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(CordovaWebView::class.java)
        ) { _, method, args ->
            when (method.name) {
                "sendPluginResult" -> results[args[1] as String] = args[0] as PluginResult
                "getContext" -> return@newProxyInstance activity
                "getPreferences" -> return@newProxyInstance config.preferences
            }
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as CordovaWebView
        plugins = PluginManager(webView, CordovaInterfaceImpl(activity, SameThread), config.pluginEntries)
        plugins.init()
    }

    @After
    fun tearDown() {
        AppConfig.loginData = null
        AppConfig.approvalNotification = ApprovalNotification()
        stopKoin()
        AppContainer.setCurrent(null)
    }

    private fun call(service: String, action: String, args: String = "[]"): PluginResult? {
        val id = "$service.$action.${results.size}"
        plugins.exec(service, action, id, args)
        return results[id]
    }

    /** The answer as the page reads it: a plain text, or the JSON text of an object. */
    private val PluginResult.text: String get() = strMessage ?: message

    @Test
    fun appInfoReportsTheVersion() {
        val result = call("AppInfo", "version")!!
        assertEquals(PluginResult.Status.OK.ordinal, result.status)
        val version = JSONObject(result.text)
        assertEquals("5.3.0", version.getString("versionNumber"))
        assertEquals("1291", version.getString("buildNumber"))
    }

    @Test
    fun loginResponseIsHandedToThePageOnlyAfterLogin() {
        assertEquals(PluginResult.Status.ERROR.ordinal, call("AccessSecureData", "getLoginResponse")!!.status)

        AppConfig.loginData = LoginResponseData()
        val result = call("BackToLogin", "getLoginResponse")!!
        assertEquals(PluginResult.Status.OK.ordinal, result.status)
        assertTrue(JSONObject(result.text).has("serviceResponseBody"))
    }

    @Test
    fun savedPasswordIsRememberedForThePage() {
        val saved = call("Biometrics", "savePassword", "[\"cipher\",\"alice\",\"ACME\"]")!!
        assertEquals(PluginResult.Status.OK.ordinal, saved.status)

        val remembered = JSONObject(call("AccessSecureData", "getRememberMeData")!!.text)
        assertEquals("alice", remembered.getString("userId"))
        assertEquals("ACME", remembered.getString("organisationId"))
    }

    @Test
    fun approverNotificationIsReadOnceForItsOwnUser() {
        AppConfig.approvalNotification = ApprovalNotification("APPROVER_NOTIFICATION", "u1", "g1", "SG")

        val message = JSONObject(call("ApproverNotification", "getMessageType", "[\"u1\",\"g1\",\"SG\"]")!!.text)
        assertEquals("APPROVER_NOTIFICATION", message.getString("msgType"))
        assertEquals(ApprovalNotification(), AppConfig.approvalNotification)
    }

    @Test
    fun customerHashAndBookNowChoiceAreKeptForThePage() {
        call("BizNavigation", "setCustomerHash", "[\"hash-1\"]")
        assertEquals("hash-1", call("BizNavigation", "getCustomerHash")!!.text)

        call("BizNavigation", "setBookNowCheckBoxSelected")
        assertEquals("true", call("BizNavigation", "getBookNowCheckBoxSelected")!!.text)
    }

    @Test
    fun bizNavigationMatchesItsLaterNamesByExactCase() {
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal, call("BizNavigation", "SetUserName", "[\"x\"]")!!.status)
    }

    @Test
    fun tokenPluginsRefuseWithoutTheWebShellsTokenStore() {
        for ((service, action) in listOf("OTPCode" to "generateOTPCode", "SoftToken" to "getTokenInfo")) {
            val result = call(service, action)!!
            assertEquals(PluginResult.Status.ERROR.ordinal, result.status)
            assertEquals(4000, JSONObject(result.text).getInt("code"))
        }
    }

    @Test
    fun appSettingsDeeplinkOpensTheAppsSettingsPage() {
        call("Deeplink", "appsettings")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)
    }

    @Test
    fun sharedQrNeedsTypeNameAndData() {
        assertEquals("failed", call("QRScannerPlugin", "shareDuitNowQr", "[\"png\",\"qr.png\"]")!!.text)

        val shared = call("QRScannerPlugin", "shareDuitNowQr", "[\"png\",\"qr.png\",\"iVBORw0KGgo=\"]")!!
        assertEquals("success", shared.text)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/png", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun backToLoginOpensTheLoginScreenWithTheErrorCode() {
        call("BackToLogin", "backToLogin", "[\"en\",\"ERR-1\"]")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.dorridex.infinity.ui.login.LoginActivity", started.component!!.className)
        assertEquals("ERR-1", started.getStringExtra("errorCode"))
        assertEquals(false, AppConfig.isSessionActive)
    }

    @Test
    fun backToBizAppOpensTheHomePage() {
        call("BizSession", "backToBizApp")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.dorridex.infinity.ui.landing.HomePageActivity", started.component!!.className)
    }
}
