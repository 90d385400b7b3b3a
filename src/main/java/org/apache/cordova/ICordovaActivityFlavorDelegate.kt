package org.apache.cordova

import android.widget.FrameLayout

interface ICordovaActivityFlavorDelegate {
    /**
     * add special views to the CordovaActivity view depending on the flavor
     * @param layout
     */
    fun addViewsByFlavor(layout: FrameLayout)

    fun onPageStartedByFlavor()

    fun onPageFinishedByFlavor()

    fun makeWebViewByFlavor(): CordovaWebView

    /**
     * Defaults let Kotlin callers pass only wrongLogin; Java callers must pass all three.
     */
    fun displayErrorByFlavor(title: String = "", message: String = "", wrongLogin: Boolean)
}
