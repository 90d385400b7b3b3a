/*
 * Shows terms content from a URL in a full-screen, bottom-anchored dialog that cannot be cancelled
 * and has accept and decline buttons. loadContent loads the page, installs a WebViewClient for
 * certificate errors and attaches a scroll listener that enables both buttons once the user
 * scrolls near the end of the content. Each button dismisses the dialog and then invokes the
 * listener stored by setAcceptListener or setDeclineListener; if that listener was never set, it
 * does nothing. The constructor casts the context to Activity, so any other context throws
 * ClassCastException during construction.
 */
package com.dorridex.core_design.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.PageBinding
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide

class TermsDialog @JvmOverloads constructor(
        context: Context,
        themeResId: Int = 0
) : Dialog(context, themeResId) {

    /**
     * Inflated without a parent so that its root can be handed to setContentView in init.
     */
    private var binding: PageBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.cd_terms_dialog,
            null,
            false
    )

    private val activity : Activity = context as Activity
    private var acceptListener: (() -> Unit)? = null
    private var declineListener: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        setupWindow()
        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // two buttons or an explicit dismiss.
        setCancelable(false)

        // set up button
        binding.primaryButton.setOnClickListener(this::onAcceptClicked)
        binding.secondaryButton.setOnClickListener(this::onDeclineClicked)
    }

    private fun setupWindow() {
        // fill the whole screen, anchored to the bottom
        window?.apply {
            // transparent background behind the dialog
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // stretch to fill entire width and height
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            // position from bottom
            val params = attributes
            // The attributes are read, changed and assigned back, because the window applies new
            // params only when they are set again.
            params.gravity = Gravity.BOTTOM
            attributes = params
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Touches outside the dialog window pass through to the windows behind it instead of
            // being consumed.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // window enter/exit animation
            attributes.windowAnimations = R.style.KeyboardDialogAnimation
        }
    }

    private fun onAcceptClicked(view: View) {
        dismiss()
        acceptListener?.invoke()
    }

    private fun onDeclineClicked(view: View) {
        dismiss()
        declineListener?.invoke()
    }

    private fun onContentScrolled(
            view: View,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
    ) {
        // full height of the web content
        val heightDiff = Math.floor((binding.webView.contentHeight * binding.webView.scale).toDouble()).toInt()
        // contentHeight is in CSS pixels and scale converts it to screen pixels. For example,
        // contentHeight 1000 at scale 2.0 gives 2000; with a 1500 px viewport, the buttons enable
        // once scrollY reaches 490, because 490 + 1500 >= 2000 - 10.
        val viewDiff = view.measuredHeight
        // enable both buttons once the content is scrolled close to the end
        if (view.scrollY + viewDiff >= heightDiff-10) {
            // The buttons are looked up by id on each scroll event, and nothing here disables them
            // again, so once enabled they stay enabled.
            findViewById<CdButton>(R.id.secondaryButton)?.isEnabled = true
            findViewById<CdButton>(R.id.primaryButton)?.isEnabled = true
        }
    }

    fun isActivityFinishing(): Boolean = activity.isFinishing

    fun loadContent(url: String) {
        binding.webView.loadUrl(url)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                val packageName: String = context.packageName
                val packageManager: PackageManager = context.packageManager
                try {
                    val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    // debuggable builds proceed despite certificate errors
                    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                        handler?.proceed()
                    } else {
                        // Non-debuggable builds fall back to the default WebViewClient handling,
                        // which cancels the load.
                        super.onReceivedSslError(view, handler, error)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // If the package cannot be resolved, the default handling applies and the load
                    // is cancelled.
                    super.onReceivedSslError(view, handler, error)
                }
            }
        }
        binding.webView.setOnScrollChangeListener(this::onContentScrolled)
    }

    fun setTitleText(value: CharSequence?) {
        // findViewById searches the dialog's content, and the ?. call skips the update if no view
        // has this id.
        findViewById<TextView>(R.id.titleTextView)?.setTextOrHide(value)
    }

    fun setHeaderText(value: CharSequence?) {
        findViewById<TextView>(R.id.headerTextView)?.setTextOrHide(value)
    }

    fun setSecondaryButtonText(value: CharSequence?) {
        findViewById<Button>(R.id.secondaryButton)?.setTextOrHide(value)
    }

    fun setAcceptListener(onAcceptListener: () -> Unit) {
        acceptListener = onAcceptListener
    }

    fun setDeclineListener(onDeclineListener: () -> Unit) {
        declineListener = onDeclineListener
    }

    fun setPrimaryButtonText(value: CharSequence?) {
        findViewById<Button>(R.id.primaryButton)?.setTextOrHide(value)
    }
}
