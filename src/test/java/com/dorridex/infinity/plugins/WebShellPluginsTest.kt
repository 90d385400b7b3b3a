/*
 * Checks the plugins declared in the web shell's config.xml one action at a time, through the
 * PluginManager of a MainActivity that setUp opens fresh for each test. call returns the plugin's
 * answer. Its status is compared with PluginResult.Status ordinals and its text is parsed as JSON
 * or compared as plain text. exec is used where only a side effect counts, such as a stored value
 * or an activity start read back from the activity's shadow. tearDown clears the login data and
 * approval notification in AppConfig, closes the device and drops the current AppContainer so the
 * next test starts from defaults.
 */
package com.dorridex.infinity.plugins

import android.content.Intent
import android.provider.Settings
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.utils.AppConfig
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web shell's plugins as its page reaches them: the features of res/xml/config.xml in the
 * PluginManager of the shell's own web view, each call answered through Cordova's bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class WebShellPluginsTest {

    private lateinit var device: DeviceUnderTest
    private lateinit var activity: MainActivity
    private lateinit var plugins: CordovaPlugins

    @Before
    fun setUp() {
        device = DeviceUnderTest()
        device.applyCountryConfig()
        activity = device.openWebShell()
        plugins = CordovaPlugins(activity)
    }

    @After
    fun tearDown() {
        AppConfig.loginData = null
        AppConfig.approvalNotification = ApprovalNotification()
        device.close()
        AppContainer.setCurrent(null)
    }

    /**
     * Arguments go as a JSON array string, with an empty array when the action takes none.
     */
    private fun call(service: String, action: String, args: String = "[]") = plugins.call(service, action, args)

    @Test
    fun appInfoReportsTheVersion() {
        val result = call("AppInfo", "version")!!
        // The answer's status is an Int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal, result.status)
        val version = JSONObject(result.text)
        assertEquals("5.3.0", version.getString("versionNumber"))
        assertEquals("1291", version.getString("buildNumber"))
    }

    @Test
    fun loginResponseIsHandedToThePageOnlyAfterLogin() {
        // Before login AppConfig.loginData is null (tearDown restores that), so the action answers
        // ERROR; after login the same action, called here through BackToLogin, answers OK.
        assertEquals(PluginResult.Status.ERROR.ordinal, call("AccessSecureData", "getLoginResponse")!!.status)

        AppConfig.loginData = LoginResponseData()
        val result = call("BackToLogin", "getLoginResponse")!!
        assertEquals(PluginResult.Status.OK.ordinal, result.status)
        assertTrue(JSONObject(result.text).has("serviceResponseBody"))
    }

    @Test
    fun savedPasswordIsRememberedForThePage() {
        // Saving under Biometrics also stores the user and organisation ids that AccessSecureData
        // later returns as remember-me data.
        val saved = call("Biometrics", "savePassword", "[\"cipher\",\"alice\",\"ACME\"]")!!
        assertEquals(PluginResult.Status.OK.ordinal, saved.status)

        val remembered = JSONObject(call("AccessSecureData", "getRememberMeData")!!.text)
        assertEquals("alice", remembered.getString("userId"))
        assertEquals("ACME", remembered.getString("organisationId"))
    }

    @Test
    fun approverNotificationIsReadOnceForItsOwnUser() {
        // Arguments in order: message type, user, group and country.
        AppConfig.approvalNotification = ApprovalNotification("APPROVER_NOTIFICATION", "u1", "g1", "SG")

        // The page asks with the same user, group and country as the stored notification.
        val message = JSONObject(call("ApproverNotification", "getMessageType", "[\"u1\",\"g1\",\"SG\"]")!!.text)
        assertEquals("APPROVER_NOTIFICATION", message.getString("msgType"))
        // Reading the message resets the notification to its default, so a second read finds
        // nothing.
        assertEquals(ApprovalNotification(), AppConfig.approvalNotification)
    }

    @Test
    fun customerHashAndBookNowChoiceAreKeptForThePage() {
        // Setters are sent with exec; the getter's answer text is the plain value, not JSON.
        plugins.exec("BizNavigation", "setCustomerHash", "[\"hash-1\"]")
        assertEquals("hash-1", call("BizNavigation", "getCustomerHash")!!.text)

        // No argument is needed: the action alone records the choice, read back as the string
        // "true".
        plugins.exec("BizNavigation", "setBookNowCheckBoxSelected")
        assertEquals("true", call("BizNavigation", "getBookNowCheckBoxSelected")!!.text)
    }

    @Test
    fun bizNavigationMatchesItsLaterNamesByExactCase() {
        // "SetUserName" with a capital S is refused as INVALID_ACTION, so action names must match
        // case exactly.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal, call("BizNavigation", "SetUserName", "[\"x\"]")!!.status)
    }

    @Test
    fun httpRequestPostReachesTheBankWithItsBody() {
        val body = """{"serviceRequestHeader":{"requesterContext":{"countryCode":"MY"}},"serviceRequestBody":{}}"""
        // The three arguments are the relative path, a headers object and the body as a string.
        val request = JSONArray().put("/ccs-banking/services/cms/events").put(JSONObject().put("Content-Type", "application/json")).put(body)

        val answer = call("HttpRequest", "post", request.toString())!!

        assertEquals(PluginResult.Status.OK.ordinal, answer.status)
        // The stand-in lists the events of the country the body names.
        val events = JSONObject(answer.text).getJSONObject("serviceResponseBody").getJSONArray("data")
        // Only the events for MY, the country named in the body, are expected back.
        assertEquals(listOf("Placeholder manufacturing forum"), (0 until events.length()).map { events.getJSONObject(it).getString("title") })
    }

    @Test
    fun appSettingsDeeplinkOpensTheAppsSettingsPage() {
        call("Deeplink", "appsettings")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The settings page is opened for this app through a package: URI.
        assertEquals("package:" + activity.packageName, started.dataString)
    }

    @Test
    fun sharedQrNeedsTypeNameAndData() {
        // With only type and name and no data, the action answers "failed" and starts nothing.
        assertEquals("failed", call("QRScannerPlugin", "shareDuitNowQr", "[\"png\",\"qr.png\"]")!!.text)

        val shared = call("QRScannerPlugin", "shareDuitNowQr", "[\"png\",\"qr.png\",\"iVBORw0KGgo=\"]")!!
        assertEquals("success", shared.text)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share is wrapped in a chooser, and the inner intent carries the image MIME type
        // built from the "png" argument.
        assertEquals("image/png", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun backToLoginOpensTheLoginScreenWithTheErrorCode() {
        // Arguments are the language and the error code; the code comes back as the errorCode
        // extra.
        plugins.exec("BackToLogin", "backToLogin", "[\"en\",\"ERR-1\"]")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.dorridex.infinity.ui.login.LoginActivity", started.component!!.className)
        assertEquals("ERR-1", started.getStringExtra("errorCode"))
        // Going back to login also ends the session flag.
        assertEquals(false, AppConfig.isSessionActive)
    }

    @Test
    fun loginLinkFromThePageOpensLoginInTheUsersLanguageWithoutAnError() {
        // The language is set to zh before the link so the test can check that opening login keeps
        // it.
        LanguageManager.setLanguage(activity, "zh")

        plugins.exec("BizNavigation", "openURLInApp", "[\"deep-link\",\"LOGIN\",\"\"]")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.dorridex.infinity.ui.login.LoginActivity", started.component!!.className)
        assertEquals("LOGIN", started.getStringExtra("DEEPLINK_VALUE"))
        // A login opened by deep link carries the link value but no errorCode, unlike backToLogin.
        assertFalse(started.hasExtra("errorCode"))
        assertEquals("zh", LanguageManager.getCurrentLanguage(activity))
    }

    @Test
    fun backToBizAppOpensTheHomePage() {
        plugins.exec("BizSession", "backToBizApp")
        val started = shadowOf(activity).nextStartedActivity
        // BizSession's backToBizApp starts the native home page.
        assertEquals("com.dorridex.infinity.ui.landing.HomePageActivity", started.component!!.className)
    }
}
