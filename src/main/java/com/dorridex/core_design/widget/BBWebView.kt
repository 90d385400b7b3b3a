/*
 * Composite browser view that inflates a WebView with a progress bar, a title, close and see-more
 * buttons, and a bottom bar for back, forward and reload. An internal chrome client drives the
 * progress bar and hands file chooser requests to the callback from setFileChooserCallback.
 * loadUrl sets the title to the URL's host, then loads the page or passes PDF links to a caller
 * lambda. It also installs a WebViewClient that sends mailto, tel and intent links to activities
 * and forwards page events to the public webViewClient, which is a listener and is never installed
 * on the WebView.
 */
package com.dorridex.core_design.widget

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dorridex.core_design.R
import java.net.MalformedURLException
import java.net.URL

@SuppressLint("SetJavaScriptEnabled")
class BBWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null means no chooser is offered, and onShowFileChooser then returns false to the WebView.
     */
    private var fileChooserCallback: ((WebView?, ValueCallback<Array<Uri>>?, FileChooserParams?) -> Unit)? =
        null

    /**
     * Receives page-finished, error, SSL and URL-override events forwarded by the client that
     * loadUrl installs.
     */
    var webViewClient: WebViewClient? = null
    /**
     * Only onProgressChanged is forwarded to this from the internal chrome client; this view calls
     * none of its other callbacks.
     */
    var webChromeClient: WebChromeClient? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bb_webview_layout, this, true)
        findViewById<WebView>(R.id.bbWebView).apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            // Wide viewport together with overview mode makes pages built for a wide layout start
            // zoomed out to the view width.
            settings.useWideViewPort = true
            settings.domStorageEnabled = true

        }
        // Starting at 1 of 100 shows a sliver of progress before the first progress callback
        // arrives.
        findViewById<ProgressBar>(R.id.progressBar).max = 100
        findViewById<ProgressBar>(R.id.progressBar).setProgress(1)
        findViewById<WebView>(R.id.bbWebView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                webChromeClient?.onProgressChanged(view, newProgress)
                findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                // The bar hides once loading reaches 100 and shows again when a later load reports
                // less, e.g. 35 on the next page.
                val isVisible = newProgress != 100
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView that filePathCallback will be answered, so the
                // registered callback is responsible for calling it.
                val callback = fileChooserCallback ?: return false
                callback.invoke(webView, filePathCallback, fileChooserParams)
                return true
            }
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigation).apply {
            // A null tint list keeps the menu icons in their own drawable colours.
            this.itemIconTintList = null
            this.setOnNavigationItemSelectedListener { handleNavigationItem(it) }
        }
    }

    @SuppressLint("NonConstantResourceId")
    private fun handleNavigationItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.leftNavigation ->
                findViewById<WebView>(R.id.bbWebView).apply {
                    if (canGoBack()) {
                        goBack()
                    }
                }

            R.id.rightNavigation ->
                findViewById<WebView>(R.id.bbWebView).apply {
                    if (canGoForward()) {
                        goForward()
                    }
                }

            R.id.refreshPage -> {
                findViewById<WebView>(R.id.bbWebView).reload()
            }
        }
        return true
    }

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.webViewTitle).text
        set(value) {
            findViewById<TextView>(R.id.webViewTitle).text = value
        }

    /**
     * Reading returns the WebView's current URL, which can differ from the last one set once
     * redirects or link taps happen.
     */
    var url: String?
        get() = findViewById<WebView>(R.id.bbWebView).url
        @Throws(MalformedURLException::class)
        set(value) {
            if (URLUtil.isValidUrl(value)) {
                title = URL(value).host
            }

            value?.let {
                // This goes through loadUrl with no PDF handler, so a PDF link set this way is not
                // loaded at all.
                loadUrl(it)
            }
        }

    /**
     * A URL counts as a PDF when it ends in .pdf or has a query right after .pdf, e.g.
     * file.pdf?v=2; such URLs go only to loadPdf and are dropped when it is null.
     */
    private fun handleUrlLoad(view: WebView, url: String, loadPdf: ((pdfUrl: String) -> Unit)?) {
        val isPdfLink = url.endsWith(".pdf") || url.contains(".pdf?")
        if (isPdfLink) loadPdf?.let { it(url) }
        else view.loadUrl(url)
    }

    fun setFileChooserCallback(onShowFileChooser: (WebView?, ValueCallback<Array<Uri>>?, FileChooserParams?) -> Unit) {
        fileChooserCallback = onShowFileChooser
    }

    /**
     * Each call replaces the WebView's client with a new one that captures this call's loadPdf, so
     * later link taps use the handler from the most recent call.
     */
    fun loadUrl(url: String?, loadPdf: ((pdfUrl: String) -> Unit)? = null) {
        if (URLUtil.isValidUrl(url)) {
            try {
                title = URL(url).host
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }

        url?.let {
            handleUrlLoad(findViewById(R.id.bbWebView), it, loadPdf)
        }

        findViewById<WebView>(R.id.bbWebView).webViewClient = object : WebViewClient() {

            // This and the two error callbacks below run the default behaviour first and then
            // notify the consumer client.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewClient?.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                webViewClient?.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                webViewClient?.onReceivedHttpError(view, request, errorResponse)
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default handling runs only when no consumer client is set; when one is set,
                // that client alone decides whether to proceed or cancel.
                webViewClient?.onReceivedSslError(view, handler, error)
                    ?: super.onReceivedSslError(view, handler, error)
            }


            // The request-based override opens a compose or dialer activity for mailto and tel,
            // only logging when no app handles them. Any other URL goes to handleUrlLoad, and the
            // default return value is passed back.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url
                when {
                    url.toString().startsWith("mailto:") -> {
                        try {
                            context.startActivity(Intent(Intent.ACTION_SENDTO, url))
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    url.toString().startsWith("tel:") -> {
                        try {
                            context.startActivity(Intent(Intent.ACTION_DIAL, url))
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    else -> {
                        view?.let {
                            handleUrlLoad(it, url.toString(), loadPdf)
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // The string-based override also resolves intent: links. It always returns true, so
            // the WebView never follows a link by itself and handleUrlLoad decides what is loaded.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                when {
                    url!!.startsWith("mailto:") -> {
                        try {
                            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    url.startsWith("tel:") -> {
                        try {
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    url.startsWith("intent:") -> {
                        try {
                            val parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            // Adding the browsable category and clearing the component and
                            // selector means the link can reach only activities that declare that
                            // category.
                            parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            parsedIntent.component = null
                            parsedIntent.selector = null
                            parsedIntent
                                .let {
                                    // If an activity resolves, the page stops loading and the
                                    // activity starts; otherwise a browser_fallback_url extra,
                                    // when present, is loaded in this view through handleUrlLoad.
                                    if (context.packageManager.resolveActivity(
                                            it,
                                            PackageManager.MATCH_DEFAULT_ONLY
                                        ) != null
                                    ) {
                                        view?.stopLoading()
                                        context.startActivity(it)
                                    } else {
                                        // doesn't start activity, try to get fallback url for custom use case
                                        val fallbackUrl =
                                            it.getStringExtra("browser_fallback_url")

                                        fallbackUrl?.let {
                                            view?.let {
                                                handleUrlLoad(it, fallbackUrl, loadPdf)
                                            }

                                        }
                                    }
                                }

                        } catch (e: java.lang.Exception) {
                            // Malformed intent URIs and failed starts are only logged, and the
                            // current page stays as it is.
                            e.printStackTrace()
                        }
                    }

                    else -> {
                        view?.let {
                            handleUrlLoad(it, url, loadPdf)
                        }
                    }
                }
                // The consumer client sees every URL here, but its return value is ignored.
                webViewClient?.shouldOverrideUrlLoading(view, url)
                return true
            }
        }

    }

    fun setCloseButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<ImageButton>(R.id.webViewCloseButton).setOnClickListener(clickListener)
    }

    fun setSeeMoreClickListener(clickListener: View.OnClickListener) {
        findViewById<ImageButton>(R.id.imageButtonSeeMore).setOnClickListener(clickListener)
    }

    fun setVisibleMenuOption(isVisible: Boolean) {
        findViewById<ImageButton>(R.id.imageButtonSeeMore).visibility =
            if (isVisible) VISIBLE else GONE
    }
}
