/*
 * Activity that shows a title and a web page taken from the PAGE_TITLE and LINK_ADDRESS intent
 * extras. onCreate reads both extras, sets up the web view, installs a client that keeps it on the
 * first page, then loads the address; the close icon finishes the activity.
 */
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

class TnCActivity : CordovaWebActivity() {

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View?) {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tnc_privacy_layout)

        // Either extra may be absent: a missing title leaves the header empty, and a missing
        // address loads nothing.
        val title = intent.extras?.getString("PAGE_TITLE")
        val url = intent.extras?.getString("LINK_ADDRESS")

        findViewById<TextView>(R.id.titleTnCPrivacy).text = title
        findViewById<WebView>(R.id.tncWebView).invalidate()
        findViewById<WebView>(R.id.tncWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.tncWebView).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.tncWebView).settings.pluginState = WebSettings.PluginState.ON
        findViewById<WebView>(R.id.tncWebView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.tncWebView).settings.javaScriptCanOpenWindowsAutomatically = true
        // The cache is cleared, disk files included, so each opening fetches the page again.
        findViewById<WebView>(R.id.tncWebView).clearCache(true)
        findViewById<WebView>(R.id.tncWebView).webViewClient = TnCWebViewClient()

        url?.let {
            // The match ignores case, so both terms.pdf and TERMS.PDF go through the online
            // document viewer, because the web view does not render PDF files itself.
            val isPDF = url.endsWith(".pdf", true)
            findViewById<WebView>(R.id.tncWebView).loadUrl(if (isPDF) "https://docs.google.com/viewer?url=$it" else it)
        }

        findViewById<ImageView>(R.id.tncPageCloseImageView).setOnClickListener(this::onCloseClick)
    }

    private class TnCWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // DO NOTHING
        }

        /**
         * Returning true cancels every navigation the page starts, so links inside the document do
         * not open.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }
    }
}
