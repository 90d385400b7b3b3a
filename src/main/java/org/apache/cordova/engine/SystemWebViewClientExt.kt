/*
 * Intercepts WebView requests by building a WebViewAssetLoader on each call, routing the
 * configured hostname's /public/ paths to a "public" folder under the app's files directory and
 * /assets/ paths to bundled assets. URLs that match neither handler return null, so the WebView
 * loads them normally.
 */
package org.apache.cordova.engine

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.util.Locale

fun SystemWebViewClient.shouldInterceptRequestByFlavor(request: WebResourceRequest): WebResourceResponse? {
    // Serve /public/ from internal storage and /assets/ from the app assets on the configured host
    val routes = WebViewAssetLoader.Builder().apply {
        val rootDataDir = this@shouldInterceptRequestByFlavor.parentEngine.view.context.applicationContext.filesDir
        val publicDir = File(rootDataDir, "public")
        val prefs = this@shouldInterceptRequestByFlavor.parentEngine.preferences
        // Falls back to "localhost" when the preference is unset.
        val hostname = prefs.getString("hostname", "localhost")
        val hostnameLower = hostname.lowercase(Locale.getDefault())
        setDomain(hostnameLower)
        setHttpAllowed(true)
        addPathHandler("/public/", WebViewAssetLoader.InternalStoragePathHandler(this@shouldInterceptRequestByFlavor.parentEngine.view.context.applicationContext, publicDir))
        addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this@shouldInterceptRequestByFlavor.parentEngine.view.context.applicationContext))
    }.build()
    // The loader is rebuilt on every request, so a changed hostname preference applies to the next
    // request.
    return routes.shouldInterceptRequest(Uri.parse(request.url.toString()))
}
