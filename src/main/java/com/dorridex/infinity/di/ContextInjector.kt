/*
 * Adds context-bound objects on top of an existing MainInjector and forwards every other
 * MainInjector member to it by delegation. The QR scanner is built from this context, a local
 * broadcast helper, and the injector's StringResolver.
 */
package com.dorridex.infinity.di

import android.app.Activity
import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge
import com.dorridex.infinity.utils.Broadcaster
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import com.dorridex.infinity.utils.VTapManager

class ContextInjector(
    private val context: Context,
    private val mainInjector: MainInjector
) : ActivityInjector, MainInjector by mainInjector {

    /**
     * Only an Activity context yields a VTapManager, and an application or service context gives
     * null.
     */
    override fun getActivityHelper(): VTapManager? {
        return if (context is Activity) VTapManager(context) else null
    }

    /**
     * Builds a new bridge on each call, with a new broadcast adapter each time.
     */
    override fun createQrScanner() = QrScannerBridge(
        context,
        getBroadcastHelper(),
        mainInjector.getSessionStore()
    )

    override fun getConfig(): AppConfig {
        return mainInjector.getConfig()
    }

    /**
     * Each call wraps a new adapter around the LocalBroadcastManager instance that the library
     * keeps per application.
     */
    fun getBroadcastHelper(): Broadcaster {
        return LocalBroadcastAdapter(getLocalBroadcastManager())
    }

    fun getLocalBroadcastManager(): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

}
