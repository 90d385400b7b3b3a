package com.dorridex.infinity.remote.api

import android.webkit.WebView
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.repository.EncryptionBridge
import com.dorridex.infinity.ui.DeviceUnderTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

/**
 * The app's encryption bridge on a WebView, running the encryption page with the keys the bank
 * server stand-in issues. Its sign-in requests are sent here by the test: from the login screen
 * they stop at the security SDK's licence check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class WebViewCryptoTest {
    private lateinit var device: DeviceUnderTest

    @After
    fun tearDown() {
        device.close()
        AppContainer.setCurrent(null)
    }

    @Test
    fun encryptedPinIsWhatTheServerDecrypts() {
        device = DeviceUnderTest()
        val keys = post("prelogin-encryption-parameter", JSONObject())
            .getJSONObject("serviceResponseBody").getJSONObject("encryptionParameterResponse").getJSONObject("encryptionInformation")

        // As the login screen encrypts the one-time PIN (there on its own WebView); the secret here
        // is the user's password, which the server's sign-in checks as it checks the PIN.
        val bridge = get<EncryptionBridge>(EncryptionBridge::class.java)
        var encrypted: String? = null
        CoroutineScope(Dispatchers.Main).launch {
            encrypted = bridge.encryptLoginPin(device.app, "Demo1234".toCharArray(), keys.getString("publicComponent"), keys.getString("publicKey"),
                keys.getString("onetimeSaltKey"), false, WebView(device.app))
        }
        device.waitFor { encrypted != null }

        val encryption = JSONObject().put("onetimeSaltKey", keys.getString("onetimeSaltKey")).put("pkId", keys.getString("pkId"))
            .put("encryptedPassword", encrypted)
        val customer = JSONObject().put("userId", "demo").put("groupId", "DEMOCO")
        val answer = post("login", JSONObject().put("serviceRequestBody",
            JSONObject().put("loginRequest", JSONObject().put("customerInformation", customer)).put("encryptionInformation", encryption)))
        assertEquals("LOG-SUC-200-001", answer.getString("statusCode"))
    }

    private fun post(call: String, body: JSONObject): JSONObject {
        val http = URL(device.server.baseUrl() + "gebng/public/api/security/v1/" + call).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(http.inputStream.use { String(it.readBytes()) })
    }
}
