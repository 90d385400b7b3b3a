package com.dorridex.infinity.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Reports whether the device has a connected network (ServiceProvider asks before each call).
 */
class SessionTimerImpl(private val context: Context) : Checkable {

    override fun isEnabled(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
