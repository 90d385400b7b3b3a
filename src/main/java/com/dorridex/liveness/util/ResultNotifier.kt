package com.dorridex.liveness.util

import android.app.Activity
import android.widget.Toast

/**
 * Tells the user why the liveness check cannot go on, as a toast over the screen.
 */
class ResultNotifier(private val activity: Activity) {

    private var toast: Toast? = null

    fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        toast?.cancel()
        toast = Toast.makeText(activity, message, Toast.LENGTH_LONG).also { it.show() }
    }

    fun release() {
        toast?.cancel()
        toast = null
    }
}
