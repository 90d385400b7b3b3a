/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns each push into local
 * broadcasts, a stored ApprovalNotification and possibly one system notification.
 * onMessageReceived first either broadcasts an alert or broadcasts and stores approval data,
 * depending on whether a session is active in a running process. It then always hands the data map
 * to dispatchNotification, which picks one of three builders by the data keys. A tap on a link
 * notification goes through NotificationBroadcastReceiver, while approver and soft-token
 * notifications open SplashActivity or MainActivity directly. All notifications share the
 * "bizapp_channel" channel created in getNotificationManager and the look set by
 * buildNotification.
 */
package com.dorridex.infinity.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.logDebug
import com.dorridex.infinity.utils.LogHelper
import org.koin.android.ext.android.get

class NGFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Both stores are resolved from Koin lazily on first use, not when the service is created.
     */
    private val preferences : PrefsSettings by lazy {
        get<PrefsSettings>()
    }
    private val session : SharedPrefsStore by lazy {
        get<SharedPrefsStore>()
    }

    /**
     * The channel is registered on every call before the manager is returned, so it exists before
     * any notify. Registering an existing id again keeps the user's settings for it. The id must
     * match the one passed to NotificationCompat.Builder in buildNotification.
     */
    private fun getNotificationManager(): NotificationManager {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel("bizapp_channel", "Example Alerts",
            NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(notificationChannel)
        return notificationManager
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)
        LogHelper.logMessage("NGFirebaseMessagingService msgData: " + msg.data)
        // With a session active in a running process, only the alert broadcast goes out. Otherwise
        // the soft-token broadcast is sent (for SOFT_TOKEN only) and the approval fields are
        // stored. In both cases a notification may still be posted below.
        when{
            AppConfig.isSessionActive && UiUtils.isAppProcessRunning(this)-> {
                broadcastRppAlert()
            }
            else -> {
                broadcastSoftToken(msg.data)
                saveApprovalNotification(msg.data)
            }
        }
        val messageType = msg.data
        // Data fields take precedence over the notification payload, and a blank data value counts
        // as missing. For example, data {"title": ""} with a notification title "Hi" gives "Hi".
        // Both title and body may end up null.
        val title = if (msg.data["title"].isNullOrBlank()) {
            msg.notification?.title
        } else {
            msg.data["title"]
        }
        val body = if (msg.data["body"].isNullOrBlank()) {
            msg.notification?.body
        } else {
            msg.data["body"]
        }

        dispatchNotification(messageType,title,body)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token is only saved in preferences here; it is also logged in debug builds.
        preferences.setFcmToken(token)
        logDebug {
            "FCM:: onNewToken $token"
        }
    }

    private fun dispatchNotification(map : Map<String,String>,title :String?,body :String?){
        // One of the three type keys must be present. The cases are checked in order and only the
        // first match is posted: SOFT_TOKEN, then a known approval or campaign type, then any map
        // with a link. A map with only "type" and no "link" that is not a known type posts
        // nothing.
        if (map.containsKey("msgType") || map.containsKey("msg_type") || map.containsKey("type")) {
            when {
                map.get("msgType") == "SOFT_TOKEN" -> {
                    showSoftTokenNotification(map,title,body)
                }
                isKnownMessage(map) -> {
                    showApproverNotification(map,title,body)
                }
                map["link"] != null -> {
                    showLinkNotification(map,title,body)

                }
            }
        }
    }

    private fun showLinkNotification(map : Map<String,String>,title :String?,body :String?){
        // Without consent the PendingIntent wraps an Intent with no target or extras. A tap goes
        // to NotificationBroadcastReceiver: the screen in front handles the link, else Splash
        // opens with the same extras.
        val intent = if (preferences.isUserConsentAccepted()) {
            buildSplashIntent(map["type"],map["link"],map["title"],map["msgType"])
                .setClass(this, NotificationBroadcastReceiver::class.java)
        } else {
            Intent()
        }
        // The millisecond clock, truncated to Int, serves as both notification id and request
        // code. Successive link notifications therefore do not replace each other or share a
        // PendingIntent.
        val notificationId = System.currentTimeMillis().toInt()
        // Above Android 11 the PendingIntent gets FLAG_MUTABLE, since from Android 12 a mutability
        // flag must be given explicitly. Older versions use FLAG_ONE_SHOT alone.
        val pendingIntent: PendingIntent =
            PendingIntent.getBroadcast(
                this, notificationId, intent,
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ONE_SHOT else PendingIntent.FLAG_ONE_SHOT
            )
        getNotificationManager().notify(notificationId,
            buildNotification(title, body, pendingIntent).build())
    }
    private fun showApproverNotification(map : Map<String,String>,title :String?,body :String?){
        LogHelper.logMessage("postApproverNotification $map")
        LogHelper.logMessage("postApproverNotification $title")
        LogHelper.logMessage("postApproverNotification $body")
        var msgType: String? = null
        var cpmCode : String? = null
        var cpmCtaCode : String? = null
        var cpmCtaAdditional : String? = null
        var cpmCtaAdditionalLocal : String? = null
        var approvalMsgType: String? = null
        var fxRate: String? = null
        var sellingCurrency: String? = null
        var buyingCurrency: String? = null
        var quantity: String? = null
        var lowerLimit: String? = null
        var countryCode: String? = null
        var userId: String? = null
        var groupId: String? = null
        // There are two payload shapes. "msg_type" marks a campaign message carrying cpm fields;
        // otherwise approval fields are read from camelCase keys. The fields of the other shape
        // stay null and reach the intent as null extras.
        if (map.containsKey("msg_type")) {
            msgType = map["msg_type"]
            cpmCode = map["cpm_code"]
            cpmCtaCode = map["cpmCtaCode"]
            cpmCtaAdditional = map["cpmCtaAdditional"]
            cpmCtaAdditionalLocal = map["cpmCtaAdditionalLocal"]
        } else {
            approvalMsgType = map["msgType"]
            fxRate = map["fxRate"]
            sellingCurrency = map["sellingCurrency"]
            buyingCurrency = map["buyingCurrency"]
            quantity = map["quantity"]
            lowerLimit = map["lowerLimit"]
            countryCode = map["countryCode"]
            userId = map["userId"]
            groupId = map["groupId"]
        }
        val intent = buildApproverIntent(
            msgType,
            cpmCode,
            cpmCtaCode,
            cpmCtaAdditional,
            cpmCtaAdditionalLocal, approvalMsgType, fxRate, sellingCurrency, buyingCurrency, quantity, lowerLimit,
            countryCode,
            userId,
            groupId,
        )
        val notificationId = System.currentTimeMillis().toInt()
        // The tap opens SplashActivity directly, with no foreground check like the one
        // NotificationBroadcastReceiver does for link notifications.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this, notificationId, intent,
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ONE_SHOT else PendingIntent.FLAG_ONE_SHOT
            )
        getNotificationManager().notify(
            notificationId,
            buildNotification(title, body, pendingIntent).build()
        )
    }

    private fun showSoftTokenNotification(map : Map<String,String>,title :String?,body :String?){
        LogHelper.logMessage("postSoftTokenNotification $map")
        val intent = buildMainActivityIntent(
            map["refId"],
            map["hash"],
            map["approvalCategory"],
            map["language"],
            map["countryCode"],
        )
        // CLEAR_TOP closes any activities above an existing MainActivity in the task when the
        // intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code (100) and notification id (200) are fixed, so a new soft-token
        // notification replaces the previous one on screen. FLAG_IMMUTABLE stops the holder of the
        // PendingIntent from filling in the intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this,
            100,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        getNotificationManager().notify(
            200,
            buildNotification(title, body, pendingIntent).build()
        )
    }

    /**
     * Tapping removes the notification because of auto-cancel, and BigTextStyle shows the whole
     * body when expanded. The large icon is decoded from the launcher mipmap on each call.
     */
    private fun buildNotification(title: String?,body: String?,intent: PendingIntent): NotificationCompat.Builder {
         val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "bizapp_channel")
             .setSmallIcon(R.drawable.ic_group)
             .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_app_launcher
                )
             )
             .setContentTitle(title)
             .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
             .setAutoCancel(true)
             .setContentIntent(intent)
        return mBuilder
    }

    /**
     * setFlags replaces all flags with NEW_TASK. NotificationBroadcastReceiver reads these four
     * extra names back.
     */
    private fun buildSplashIntent(type: String?,link: String?,title: String?,msgType: String?): Intent {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("msgType", msgType)
        intent.putExtra("link", link)
        intent.putExtra("type", type)
        intent.putExtra("title", title)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Both "msg_type" and "msgType" are always put, one of them null depending on the payload
     * shape chosen in showApproverNotification. setFlags leaves CLEAR_TOP as the only flag.
     */
    private fun buildApproverIntent( msgType: String?, cpmCode: String?, cpmCtaCode: String?, cpmCtaAdditional: String?, cpmCtaAdditionalLocal: String?, approvalMsgType: String?, fxRate: String?, sellingCurrency: String?, buyingCurrency: String?, quantity: String?, lowerLimit: String?, countryCode: String?,userId: String?,groupId: String?,): Intent {
        LogHelper.logMessage("loadApproverPrepackagedContent")
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("msg_type", msgType)
        intent.putExtra("msgType",approvalMsgType)
        intent.putExtra("countryCode", countryCode)
        intent.putExtra("userId", userId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("cpm_code", cpmCode)
        intent.putExtra("cpmCtaCode", cpmCtaCode)
        intent.putExtra("cpmCtaAdditional", cpmCtaAdditional)
        intent.putExtra("cpmCtaAdditionalLocal", cpmCtaAdditionalLocal)
        intent.putExtra("fxRate", fxRate)
        intent.putExtra("sellingCurrency", sellingCurrency)
        intent.putExtra("buyingCurrency", buyingCurrency)
        intent.putExtra("quantity", quantity)
        intent.putExtra("lowerLimit", lowerLimit)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun buildMainActivityIntent(
        refId: String?,
        hash: String?,
        approvalCategory: String?,
        language: String?,
        countryCode: String?
    ): Intent {
        LogHelper.logMessage("loadSoftTokenPrepackagedContent")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("refId", refId)
        intent.putExtra("hash", hash)
        intent.putExtra("language", language)
        intent.putExtra("approvalCategory", approvalCategory)
        intent.putExtra("countryCode", countryCode)
        // This is the only extra not taken from the data map; it is always true.
        intent.putExtra("isFromPush", true)
        return intent
    }

    /**
     * msgType is matched against MessageTypeKey values first, then msg_type against
     * CampaignMessageType values. The result is true if either lookup finds an entry with an equal
     * value.
     */
    private fun isKnownMessage(map : Map<String,String>) : Boolean{
        var knownMessageType : Enum<*>? = MessageTypeKey.values().firstOrNull { it.value ==  map["msgType"]}
        if(knownMessageType == null){
            knownMessageType = CampaignMessageType.values().firstOrNull { it.value ==  map["msg_type"]}
        }
        return if(knownMessageType == null) false else true
    }

    /**
     * The action "msgType" is shared with broadcastSoftToken and with
     * NotificationBroadcastReceiver's foreground path, so listeners tell them apart by the msgType
     * extra, here always "RPP_MSG_ALERT".
     */
    private fun broadcastRppAlert(){
        val msgType = "RPP_MSG_ALERT"
        val intent = Intent("msgType")
        intent.putExtra("msgType", msgType)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastSoftToken(map : Map<String,String>){
        // Messages whose msgType is not SOFT_TOKEN send no broadcast here.
        if(map.containsKey("msgType") && map.get("msgType") != null && map.get("msgType") == "SOFT_TOKEN"){
            val intent = Intent("msgType")
            intent.putExtra("msgType", map.get("msgType"))
            intent.putExtra("refId", map.get("refId"))
            intent.putExtra("hash", map.get("hash"))
            intent.putExtra("language", map.get("language"))
            intent.putExtra("approvalCategory", map.get("approvalCategory"))
            intent.putExtra("countryCode", map.get("countryCode"))
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun saveApprovalNotification(map : Map<String, String>) {
        // Every message on this path overwrites AppConfig.approvalNotification, even when it is
        // not an approval. Missing fields become "", and a missing countryCode falls back to
        // session.getCountryConfig().
        val notification = ApprovalNotification( map["msgType"] ?: "", map["userId"] ?: "", map["groupId"] ?: "", map["countryCode"] ?: session.getCountryConfig())
        AppConfig.approvalNotification = notification
    }

}
