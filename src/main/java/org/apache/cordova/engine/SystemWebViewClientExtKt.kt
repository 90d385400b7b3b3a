@file:JvmName("SystemWebViewClientExtKt")

package org.apache.cordova.engine

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.File
import java.util.Locale
import o.UrlMatcher
import o.createRule

/** Serves requests for /public/ and /assets/ on the app host from local files (from WebViewClient) */
fun SystemWebViewClient.shouldInterceptRequestByFlavor(request: WebResourceRequest): WebResourceResponse? {

    // we allow urls to start with /public or /assets by serving our local files.
    // for example if we have a js file in our assets at path "js/test.js" then this file
    // can be access at url http://<app-host>/assets/js/test.js
    val applicationContext = this.parentEngine.view.context.applicationContext
    val publicDir = File(applicationContext.filesDir, "public")
    val url = request.url.toString()

    // Lowercased before the exact, case-sensitive authority comparison below.
    val hostname = this.parentEngine.preferences.getString("hostname", "localhost").lowercase(Locale.getDefault())

    val rootPublic = "/public/"
    val rootAssets = "/assets/"

    // The matcher and its handlers are rebuilt on every intercepted request.
    val matcher: UrlMatcher = UrlMatcher.Builder().apply {
        host = hostname
        allowHttp = true
        rules.add(createRule(rootPublic, UrlMatcher.FileHandler(applicationContext, publicDir)))
        rules.add(createRule(rootAssets, UrlMatcher.AssetHandler(applicationContext)))
    }.build()

    val uri = Uri.parse(url)
    matcher.rules.forEach { mr ->
        if (uri.scheme.equals("http") && !mr.allowHttp) return@forEach

        if (!uri.scheme.equals("http") && !uri.scheme.equals("https")) return@forEach

        // The authority includes any port, so "localhost:8080" does not match host "localhost".
        if (!uri.authority.equals(mr.host)) return@forEach

        // E.g. "/assets/js/test.js" passes here and the handler receives "js/test.js".
        if (uri.path?.startsWith(mr.pathPrefix) != true) return@forEach

        // fall through to the next rule when the handler has no response
        val response = mr.handler?.handle(uri.path!!.replaceFirst(mr.pathPrefix.toRegex(), ""))
        if (response != null) return response
    }

    // Null lets the WebView load the request over the network as usual.
    return null
}
