/*
 * Stateless helpers: they animate a bottom sheet's peek height and read system bar heights from
 * the platform's dimension resources. They also check this app's process through ActivityManager,
 * validate request fields, match campaign types and start a download service when a feature flag
 * allows it. Each method works only on its arguments or on the shared objects it names, so calls
 * need no particular order.
 */
package com.dorridex.infinity.navigation

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.view.ViewConfiguration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorridex.infinity.JsDownloaderService
import com.dorridex.infinity.services.CampaignMessageType
import com.dorridex.infinity.utils.FeatureFlags
import java.io.File
import java.util.Locale

object UiUtils {

    /**
     * Non-Int animated values are ignored. With ofInt every frame's value is an Int and is written
     * straight into the sheet behaviour.
     */
    private fun updateSheetPeekHeight(view: View, animation: ValueAnimator) {
        animation.animatedValue.let {
            if (it is Int) {
                BottomSheetBehavior.from(view).peekHeight = it
            }
        }
    }

    /**
     * onEnd, if given, runs from onAnimationEnd. BottomSheetBehavior.from is called on every
     * frame, so the view must have a BottomSheetBehavior.
     */
    fun animatePeekHeight(from: Int, to: Int, view: View, onEnd: (() -> Unit)?) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener { updateSheetPeekHeight(view, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }


        /**
         * Returns 0 when the device has a permanent menu key, or when getIdentifier finds no
         * navigation_bar_height dimension and returns 0.
         */
        fun getNavigationBarHeight(activity: Activity, resources: Resources): Int {
            val vc = ViewConfiguration.get(activity)
            val hasMenuKey = vc.hasPermanentMenuKey()

            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0 && !hasMenuKey) {
                return resources.getDimensionPixelSize(resourceId)
            }

            return 0
        }

    /**
     * Returns 0 when getIdentifier finds no status_bar_height dimension.
     */
    fun getStatusBarHeight(resources: Resources): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Looks for the process named exactly after the package. A null process list or no match gives
     * false. getMyMemoryState then fills myProcess with the calling process's own state before its
     * importance is compared.
     */
    fun isAppInForeground(context: Context): Boolean {
        val appContext = context.applicationContext
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return false
        val myPackageName = appContext.packageName
        val myProcess = runningAppProcesses.firstOrNull { it.processName == myPackageName } ?: return false
        ActivityManager.getMyMemoryState(myProcess)
        return myProcess?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * True only when a running process is named exactly after the package. For example, a process
     * named package:remote does not match.
     */
    fun isAppProcessRunning(context: Context): Boolean {
        val appContext = context.applicationContext
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return false
        val myPackageName = appContext.packageName
        val myProcess = runningAppProcesses.firstOrNull { it.processName == myPackageName }
        return myProcess != null
    }


    fun doesFileExist(file: File): Boolean {
        return file.exists()
    }

    /**
     * Valid when the token is non-empty, at least one of eventType or eventName is non-empty, and
     * requestType is none of the three excluded values. For example, token "t", eventName "x" and
     * requestType null give true.
     */
    fun isValidSmeRequest(
        token: String?,
        eventType: String?,
        eventName: String?,
        requestType: String?
    ): Boolean {
        val isExcludedType = requestType == "SMEAPP-AIP"
                || requestType == "SMEAPP-AIPTOPUP"
                || requestType == "SMEAPP-ENROL"

        return !token.isNullOrEmpty()
                && (!eventType.isNullOrEmpty() || !eventName.isNullOrEmpty())
                && !isExcludedType
    }

    /**
     * Compares case-insensitively against each CampaignMessageType value using Locale.ROOT. A null
     * type matches none and gives false.
     */
    fun isKnownServiceType(type: String?): Boolean {
        return CampaignMessageType.values().any {
            it.value.lowercase(Locale.ROOT) == type?.lowercase(Locale.ROOT)
        }
    }

    /**
     * The service is enqueued only in developer mode. Otherwise the call does nothing.
     */
    fun startJsDownloaderIfAllowed(context: Context) {
        if (FeatureFlags.isDeveloperMode) {
            val serviceIntent = Intent(context, JsDownloaderService::class.java)
            JsDownloaderService().enqueue(context, serviceIntent)
        }
    }

}
