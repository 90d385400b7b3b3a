/*
 * Runs encryption inside a bundled JavaScript page loaded into a WebView supplied by the caller,
 * and turns the asynchronous script callback into a suspend result. Each call loads the asset page
 * and installs a client that runs one script when the page first finishes. The script's arguments
 * are quoted as JSON string literals. The callback result is parsed from JSON, and the WebView is
 * sent to about:blank before the coroutine resumes. Each call replaces the WebView's client, so a
 * later call on the same WebView overrides the client set by an earlier one.
 */
package com.dorridex.infinity.remote.api

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorridex.infinity.repository.EncryptionBridge
import java.io.IOException
import java.io.StringReader
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class WebViewCrypto : EncryptionBridge {

    override suspend fun encryptSessionData(
        context: Context,
        keyType: String,
        hashAlgo: String,
        symmetricKeyLength: String,
        webView: WebView
    ): String = suspendCancellableCoroutine { cont ->
        loadBridgePage(webView, context) {
            // The options object carries only hash=false; hashAlgo, symmetricKeyLength and keyType
            // follow as the remaining arguments, in that order.
            val algorithm = JSONObject().apply {
                put("hash", false)
            }
            webView.evaluateJavascript(
                "amdp.encrypt(${jsString(algorithm.toString())},${jsString(hashAlgo)},${jsString(symmetricKeyLength)},${jsString(keyType)})",
            ) { result ->
                resumeWithResult(cont, result, webView)
            }
        }
    }

    override suspend fun encryptValue(
        context: Context,
        encryptedKey: String,
        encryptedData: String,
        webView: WebView
    ): String = suspendCancellableCoroutine { cont ->
        loadBridgePage(webView, context) {
            // The data goes first and the key second, which is the reverse of the parameter order,
            // followed by an empty third argument.
            webView.evaluateJavascript(
                "formatEncryptionResult(${jsString(encryptedData)},${jsString(encryptedKey)},'')",
            ) { result ->
                resumeWithResult(cont, result, webView)
            }
        }
    }

    override suspend fun encryptLoginPin(
        context: Context,
        pin: CharArray,
        clientSeed: String,
        serverPublicKey: String,
        sessionKey: String,
        isHashed: Boolean,
        webView: WebView,
        serverTimestamp: String
    ): String = suspendCancellableCoroutine { cont ->
        loadBridgePage(webView, context) {
            val pinValue = String(pin)
            // isHashed is checked first. For example, if isHashed is false and serverTimestamp is
            // "123", the timestamp is encrypted with 256-bit options and the pin is not used. Only
            // when isHashed is false and the timestamp is empty does the clientSeed path run.
            val script = when {
                isHashed -> {
                    val algorithm = """{"symmetric":true,"symmetricKeyLength":128,"symmetricAlgo":"AES","hash":true,"hashAlgo":"SHA-256"}"""
                    "amdp.encrypt(${jsString(algorithm)},${jsString(serverPublicKey)},${jsString(sessionKey)},${jsString(pinValue)})"
                }
                serverTimestamp.isNotEmpty() -> {
                    val algorithm = """{"symmetric":true,"symmetricKeyLength":256,"symmetricAlgo":"AES","hash":true,"hashAlgo":"SHA-256"}"""
                    "amdp.encrypt(${jsString(algorithm)},${jsString(serverPublicKey)},${jsString(sessionKey)},${jsString(serverTimestamp)})"
                }
                else -> {
                    "encryptLoginPin(${jsString(pinValue)},${jsString(clientSeed)},${jsString(serverPublicKey)},${jsString(sessionKey)})"
                }
            }

            webView.evaluateJavascript(script) { result ->
                resumeWithResult(cont, result, webView)
            }
        }
    }

    /**
     * If the coroutine was cancelled, the result is dropped and parseJsonString is not called, so
     * the WebView keeps the bridge page.
     */
    fun resumeWithResult(cont: CancellableContinuation<String>, result: String, webView: WebView) {
        // A null result, such as from a script that throws, resumes with an empty string.
        if (cont.isActive) {
            cont.resume(parseJsonString(result, webView))
        }
    }

    /**
     * Wraps the value in double quotes and escapes quotes, backslashes and control characters, so
     * each value stays a single literal argument.
     */
    private fun jsString(value: String): String = JSONObject.quote(value)

    private fun loadBridgePage(
        webView: WebView,
        context: Context,
        onLoaded: () -> Unit
    ) {
        webView.settings?.javaScriptEnabled = true
        webView.loadUrl("file:///android_asset/indexDigital.html")
        webView.webViewClient = object : WebViewClient() {
            // parseJsonString loads about:blank while this client is still installed; without this
            // flag, that second onPageFinished would run the script again.
            private var handled = false

            override fun onPageFinished(view: WebView?, url: String?) {
                if (handled) return
                handled = true
                onLoaded()
            }
        }
    }

    private fun parseJsonString(s: String, view: WebView): String {
        view.loadUrl("about:blank")
        // evaluateJavascript returns JSON text. For example, "\"abc\"" yields abc, a JS null
        // arrives as null and gives "", and a number such as 42 peeks as NUMBER and also gives "".
        val reader = JsonReader(StringReader(s)).apply { isLenient = true }
        return try {
            when {
                reader.peek() == JsonToken.NULL -> {
                    ""
                }
                reader.peek() == JsonToken.STRING -> {
                    reader.nextString()
                }
                else -> {
                    ""
                }
            }
        } catch (_: IOException) {
            ""
        } finally {
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
