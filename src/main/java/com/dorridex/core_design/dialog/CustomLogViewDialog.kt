/*
 * Shows a log file in a WebView inside an AlertDialog, with a close icon that dismisses it and a
 * share icon that sends the file through the system chooser. showLog records the file, loads it by
 * file URL and shows the dialog. onShareClicked later reads that recorded file, so sharing before
 * showLog sends an intent with no stream attached. The share path builds a content URI through
 * FileProvider under the authority packageName plus ".provider", and getUriForFile throws if no
 * provider with that authority is declared for the file.
 */
package com.dorridex.core_design.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.dorridex.core_design.R
import java.io.File

class CustomLogViewDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int
) : AlertDialog(context, themeResId) {

    private val logTag = "CustomLogViewDialog"
    private var titleView: TextView
    private var divider: View
    private var closeImage: ImageView
    private var webView: WebView

    /**
     * Set only by showLog; while it is null the share intent is sent without EXTRA_STREAM.
     */
    private var logFile: File? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.custom_log_view_dialog, null, false)
        setView(contentView)

        titleView = contentView.findViewById(R.id.cdDialogTitleTextView) as TextView

        divider = contentView.findViewById(R.id.cdDialogDivider) as View

        closeImage = contentView.findViewById(R.id.cdDialogCloseImageView) as ImageView
        closeImage.setOnClickListener(this::onCloseClicked)

        webView = contentView.findViewById(R.id.cdWebView) as WebView

        val shareImage = contentView.findViewById(R.id.cdShareImageView) as ImageView
        shareImage.setOnClickListener { onShareClicked(context, it)}
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }

    private fun onShareClicked(context: Context, view: View) {
        val share = Intent(Intent.ACTION_SEND)
        // Lets the app picked in the chooser read the FileProvider content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        logFile?.let {
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                it
            )
            share.putExtra(Intent.EXTRA_STREAM, fileUri)
        }

        share.setType("text/html");
        context.startActivity(Intent.createChooser(share, "Share using"))
    }

    fun showLog(file: File?) {
        this.logFile = file
        webView.settings.allowFileAccess = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.loadUrl("file:///" + file?.absolutePath)
        show()
    }

    fun setTitleText(value: String?) {
        titleView.text = value
    }
}
