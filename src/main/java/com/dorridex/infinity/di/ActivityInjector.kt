/*
 * Extends MainInjector with objects that need a context: a QR scanner bridge and an optional
 * VTapManager.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge
import com.dorridex.infinity.utils.VTapManager

interface ActivityInjector : MainInjector  {

    fun createQrScanner(): QrScannerBridge

    fun getActivityHelper(): VTapManager?

}
