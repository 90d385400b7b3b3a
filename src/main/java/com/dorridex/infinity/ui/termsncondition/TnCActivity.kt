package com.dorridex.infinity.ui.termsncondition

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.CordovaWebActivity
import com.dorridex.infinity.ViewIds

class TnCActivity : CordovaWebActivity() {

    /**
     * The view parameter is required by the click-listener signature but is never used.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View?) {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tnc_privacy_layout)

        // Both extras are optional. A missing link leaves the WebView blank.
        val title = intent.extras?.getString("PAGE_TITLE")
        val url = intent.extras?.getString("LINK_ADDRESS")

        findViewById<TextView>(ViewIds.titleTnCPrivacy).text = title
        findViewById<WebView>(ViewIds.tncWebView).invalidate()
        findViewById<WebView>(ViewIds.tncWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.tncWebView).settings.setSupportZoom(true)
        findViewById<WebView>(ViewIds.tncWebView).settings.pluginState = WebSettings.PluginState.ON
        findViewById<WebView>(ViewIds.tncWebView).settings.domStorageEnabled = true
        findViewById<WebView>(ViewIds.tncWebView).settings.javaScriptCanOpenWindowsAutomatically = true
        // Clearing the disk cache as well means the page is fetched fresh on each open.
        findViewById<WebView>(ViewIds.tncWebView).clearCache(true)
        findViewById<WebView>(ViewIds.tncWebView).webViewClient = TnCWebViewClient()

        url?.let {
            // The check ignores case, so ".PDF" also matches. WebView cannot render PDFs itself,
            // so they go through the Google Docs viewer.
            val isPDF = url.endsWith(".pdf", true)
            findViewById<WebView>(ViewIds.tncWebView).loadUrl(if (isPDF) "https://docs.google.com/viewer?url=$it" else it)
        }

        findViewById<ImageView>(ViewIds.tncPageCloseImageView).setOnClickListener(this::onCloseClick)
    }

    private class TnCWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // DO NOTHING
        }

        /**
         * Returning true stops the WebView from following any link tapped inside the page.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }
    }
}
