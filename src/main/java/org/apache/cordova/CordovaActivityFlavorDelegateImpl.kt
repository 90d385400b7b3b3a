/*
 * Implements flavor hooks for a CordovaActivity. Each page start schedules a delayed step that
 * shows the web view and hides the progress bar. The web view is built from the activity's own
 * engine and progress bar. Errors ignore the title and message and show a timeout dialog.
 */
package org.apache.cordova

import android.os.Handler
import android.view.View
import android.widget.FrameLayout

class CordovaActivityFlavorDelegateImpl(
    private val cordovaActivity: CordovaActivity
) : ICordovaActivityFlavorDelegate {
    override fun addViewsByFlavor(layout: FrameLayout) {
    }

    override fun onPageStartedByFlavor() {
        // The delay is the LoadUrlTimeoutValue preference in milliseconds, or 100000 when unset.
        Handler().postDelayed(
            {
                cordovaActivity.appView.view.visibility = View.VISIBLE
                cordovaActivity.progressBar.visibility = View.GONE
            },
            cordovaActivity.preferences.getInteger("LoadUrlTimeoutValue", 100000).toLong()
        )
    }

    override fun onPageFinishedByFlavor() {
    }

    override fun makeWebViewByFlavor(): CordovaWebView {
        val engine = this.cordovaActivity.makeWebViewEngine()
        return CordovaWebViewImpl(
            engine,
            cordovaActivity,
            cordovaActivity.progressBar
        )
    }

    override fun displayErrorByFlavor(title: String, message: String, wrongLogin: Boolean) {
        try {
            if (cordovaActivity.cordovaErrorHandler != null) {
                cordovaActivity.cordovaErrorHandler.showTimeoutDialog()
            }
        } catch (e: Exception) {
            // If showing the dialog throws, the activity is closed instead.
            cordovaActivity.finish()
        }
    }

}
