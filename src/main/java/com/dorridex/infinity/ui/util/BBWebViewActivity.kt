/*
 * Shows an in-app web view screen that loads a page or, for PDF URLs, downloads the file through
 * UtilHelper and opens it in an external PDF viewer. onCreate reads the title, URL and share URL
 * extras and observes the view model's PDF and maintenance-error streams. It then wires the web
 * view's close, share and file-chooser callbacks. Setting viewModel.pdfUrl starts a download, and
 * the file path comes back through pdfResult. File uploads go out through activityResultLauncher,
 * and filePathCallback holds the page's pending request until handleFileChooserResult answers it.
 */
package com.dorridex.infinity.ui.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.widget.BBWebView
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.stripQuery
import ekyc.util.booleanOrDefault
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class BBWebViewActivity : AppCompatActivity() {

    private var loader: LoaderDialog? = null
    /**
     * True only when the screen was opened directly for a PDF URL, so the PDF observer closes the
     * activity once the viewer is launched.
     */
    private var isPdfMode = false
    /**
     * Set by the file chooser callback before the picker is launched, then answered in
     * handleFileChooserResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var mimeType = "text/plain"

    private val viewModel by viewModel<UtilHelper>()
    /**
     * Registered in a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    private val activityResultLauncher = registerResultLauncher()

    companion object Keys {
        const val WEB_TITLE = "WEB_TITLE"
        const val WEB_URL = "WEB_URL"
        const val SHARE_URL = "SHARE_URL"
        const val CALLER = "CALLER"
    }

    private fun registerResultLauncher() =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFileChooserResult(result)
        }

    /**
     * Answers the page with a one-element array holding the picked URI; a cancelled or empty pick
     * is answered with null.
     */
    private fun handleFileChooserResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val intent = result.data
                if (intent?.dataString == null) {
                    filePathCallback?.onReceiveValue(null)
                    return
                }
                filePathCallback?.onReceiveValue(arrayOf(Uri.parse(intent.dataString)))
            }
            else -> filePathCallback?.onReceiveValue(null)
        }
    }

    /**
     * The context is wrapped before super, so every resource lookup in this activity, including
     * titles and loading text, goes through the wrapped context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(base))
    }

    /**
     * When CALLER is "splash" in any letter case, this opens HomePageActivity, where CLEAR_TOP and
     * SINGLE_TOP reuse an existing instance and clear the activities above it. The screen finishes
     * for every caller.
     */
    override fun onBackPressed() {
        val caller = intent.getStringExtra(CALLER)
        if (caller != null && caller.equals("splash", ignoreCase = true)) {
            startActivity(Intent(this, HomePageActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity_layout)

        this.loader = LoaderDialog(this, true)
        this.loader!!.setTitle(getString(R.string.loading))
        var webTitle: String? = intent.getStringExtra(WEB_TITLE)
        val shareUrl: String? = intent.getStringExtra(SHARE_URL)?.stripQuery()
        val webUrl: String? = intent.getStringExtra(WEB_URL)

        // An empty path is how UtilHelper reports a failed download, so it shows the same error as
        // a file that cannot be opened.
        viewModel.pdfResult.observe(this, EventObserver {
            loader?.dismiss()
            if (it.isNotEmpty()) {
                try {
                    val pdfIntent = Intent(Intent.ACTION_VIEW)
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws and the catch shows the PDF error.
                    val toPdf = FileProvider.getUriForFile(
                        this,
                        "${packageName}.provider",
                        File(it)
                    )
                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    pdfIntent.setDataAndType(toPdf, "application/pdf")
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(pdfIntent)
                    if (isPdfMode) finish()
                } catch (ex: Exception) {
                    AlertDialogs.showPdfError(this)
                }
            } else {
                AlertDialogs.showPdfError(this)
            }
        })

        viewModel.maintenanceError.observe(this) { error ->
            showDialog(error)
        }

        // PDF links are downloaded and opened externally; other URLs load in the web view
        if (booleanOrDefault(webUrl?.endsWith(".pdf")) || booleanOrDefault(webUrl?.contains(
                ".pdf?"
            ))
        ) {
            // Both checks together match a path ending in .pdf and one followed by a query, such
            // as report.pdf?id=1.
            webUrl?.let {
                isPdfMode = true
                loader?.show()
                viewModel.pdfUrl.value = it
            }
        } else {
            // The lambda given to loadUrl takes a URL and starts the same download with isPdfMode
            // false, so the page stays open after the viewer launches.
            findViewById<BBWebView>(R.id.bbWebViewActivityWebView).loadUrl(webUrl) {
                isPdfMode = false
                loader?.show()
                viewModel.pdfUrl.value = it
            }
        }


        with(findViewById<BBWebView>(R.id.bbWebViewActivityWebView)) {
            // Without a title extra, the header uses a string resolved from the app-common browser
            // title paired with R.string.internal_browser_title.
            if (webTitle.isNullOrEmpty()) webTitle = this@BBWebViewActivity.resources.resolvePairString(
                Pair(
                    AppCommonStore.appCommon?.browserTitle,
                    R.string.internal_browser_title
                )
            )
            setTitle(webTitle)
            setCloseButtonClickListener {
                onCloseClicked(it)
            }
            setSeeMoreClickListener {
                onShareClicked(shareUrl, it)
            }
            setFileChooserCallback { _, callback, params ->
                try {
                    filePathCallback = callback
                    val selectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, params?.acceptTypes)
                    }
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
                        putExtra(Intent.EXTRA_INTENT, selectionIntent)
                        putExtra(Intent.EXTRA_TITLE, params?.title)
                    }
                    activityResultLauncher.launch(chooserIntent)
                } catch (e: ActivityNotFoundException) {
                    AlertDialogs.showFileSelectError(this@BBWebViewActivity)
                }
            }
        }
    }

    private fun showDialog(it: Pair<String, String>) {
        showBlockingDialog(it.first, it.second)
    }

    /**
     * Closing goes through onBackPressed, so it gets the same splash-caller redirect.
     */
    private fun onCloseClicked(view: View) {
        onBackPressed()
    }

    /**
     * Shares shareUrl as text typed with mimeType through a system chooser titled "Share".
     */
    private fun onShareClicked(shareUrl: String?, view: View) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareUrl)
            type = mimeType
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share")
        startActivity(shareIntent)
    }
}
