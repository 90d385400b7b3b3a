/*
 * Handles taps on link notifications posted by NGFirebaseMessagingService, whose PendingIntent
 * targets this receiver and carries the push extras. onReceive acts only when msgType matches a
 * NotificationType entry or equals "External". If the app process is running and in the
 * foreground, it relays the extras as a local broadcast with action "msgType". Otherwise it starts
 * SplashActivity in a new task. putNotificationExtras fills the outgoing intent with the same
 * extras for both paths.
 */
package com.dorridex.infinity.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.utils.LogHelper

class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, broastCastIntent: Intent?) {
        val messageType = broastCastIntent?.getStringExtra("msgType")
        val userId = broastCastIntent?.getStringExtra("userId")
        val groupId = broastCastIntent?.getStringExtra("groupId")
        val locationDetails = broastCastIntent?.getStringExtra("countryCode")

        LogHelper.logMessage("NotificationBroadcastReceiver onReceive msgType= $messageType" +
                ", location ${locationDetails}" +
                ", userId $userId" +
                ", groupId $groupId")

        // "External", in any letter case, matches the first entry whatever its value. Any other
        // msgType is compared ignoring case, so "soft_token" matches an entry whose msgType is
        // "SOFT_TOKEN". With no match, nothing happens and the tap is dropped.
        val type = NotificationType.values().firstOrNull { type ->
            messageType.equals("External", true) || type.msgType.equals(messageType, true)
        }

        type?.let{
            val isRunning = UiUtils.isAppProcessRunning(context)
            LogHelper.logMessage("appIsRunning $isRunning")
            // A running but backgrounded process is handled like a stopped one: both start
            // SplashActivity.
            if (isRunning) {
                val isInForeground = UiUtils.isAppInForeground(context)
                LogHelper.logMessage("appIsForeground $isInForeground")
                if (isInForeground) {
                    foregroundLogic(context, messageType, userId, groupId, broastCastIntent)
                } else {
                    backgroundLogic(context, messageType,broastCastIntent)
                }
            } else {
                backgroundLogic(context, messageType,broastCastIntent)
            }
        }
    }


    private fun backgroundLogic(context: Context, msgType: String?,intentReceiver: Intent?){
        LogHelper.logMessage("backgroundLogic")
        val intent = Intent(context, SplashActivity::class.java)
        putNotificationExtras(intent = intent,msgType = msgType,intentReceiver = intentReceiver)
        // NEW_TASK is needed to start an activity from a receiver's Context, which is not an
        // Activity. setFlags replaces any other flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun foregroundLogic(context: Context, msgType: String?, userId: String?, groupId: String?,intentReceiver: Intent?){
        LogHelper.logMessage("foregroundLogic")
        // This uses the same action as the service's local broadcasts. Only this path adds userId
        // and groupId, which putNotificationExtras does not copy.
        val intent = Intent("msgType")
        putNotificationExtras(intent = intent,msgType = msgType,intentReceiver = intentReceiver)
        intent.putExtra("userId", userId)
        intent.putExtra("groupId", groupId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Extras missing from the received intent are stored as null. countryCode, userId and groupId
     * are not copied, and msgType comes from the parameter rather than being reread from
     * intentReceiver.
     */
    fun putNotificationExtras(intent : Intent,msgType: String?,intentReceiver: Intent?){
        intent.putExtra("msgType", msgType)
        intent.putExtra("fxRate", intentReceiver?.getStringExtra("fxRate"))
        intent.putExtra("sellingCurrency", intentReceiver?.getStringExtra("sellingCurrency"))
        intent.putExtra("buyingCurrency", intentReceiver?.getStringExtra("buyingCurrency"))
        intent.putExtra("quantity", intentReceiver?.getStringExtra("quantity"))
        intent.putExtra("lowerLimit", intentReceiver?.getStringExtra("lowerLimit"))
        intent.putExtra("link", intentReceiver?.getStringExtra("link"))
        intent.putExtra("type", intentReceiver?.getStringExtra("type"))
        intent.putExtra("title", intentReceiver?.getStringExtra("title"))
        intent.putExtra("cpm_code", intentReceiver?.getStringExtra("cpm_code"))
        intent.putExtra("cpmCtaCode", intentReceiver?.getStringExtra("cpmCtaCode"))
        intent.putExtra("cpmCtaAdditional", intentReceiver?.getStringExtra("cpmCtaAdditional"))
        intent.putExtra("cpmCtaAdditionalLocal", intentReceiver?.getStringExtra(
            "cpmCtaAdditionalLocal"))
    }

}
