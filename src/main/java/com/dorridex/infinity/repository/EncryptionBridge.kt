/*
 * Declares suspend operations that turn session data, a key and value, or a login PIN into an
 * encrypted string, each needing an Android Context and a WebView.
 */
package com.dorridex.infinity.repository

import android.content.Context
import android.webkit.WebView

interface EncryptionBridge {

    suspend fun encryptSessionData(
        context: Context,
        userId: String,
        deviceId: String,
        nonce: String,
        webView: WebView
    ): String

    suspend fun encryptValue(
        context: Context,
        key: String,
        value: String,
        webView: WebView
    ): String

    /**
     * Every parameter except context and webView has a default, and the PIN arrives as a
     * CharArray.
     */
    suspend fun encryptLoginPin(
        context: Context,
        pin: CharArray = charArrayOf(),
        userId: String = "",
        deviceId: String = "",
        nonce: String = "",
        rememberMe: Boolean = false,
        webView: WebView,
        tag: String = ""
    ): String
}
