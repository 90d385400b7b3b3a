/*
 * Reports the pending approval notification to the caller and then may clear it. The notification
 * held in AppConfig is turned into a MessageRequest and sent as JSON through callback.success
 * before any argument is read. The optional user id, group id and location arguments then decide
 * the reset. A missing or empty one, or all three matching the held notification, replaces it with
 * a fresh ApprovalNotification; a mismatch leaves it in place.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.MessageRequest
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.LogHelper
import org.json.JSONArray

class ResetApprovalNotificationAction (
    private val tokenRepo: PrefsSettings
) : JsonAction {
    override fun execute(context: Context?, args: JSONArray?, callback: ResultCallback) {

        // Captured once, so the comparison below uses the same notification that was just
        // reported.
        val approvalNotification = AppConfig.approvalNotification
        var message = MessageRequest(approvalNotification.msgType, approvalNotification.userId, approvalNotification.groupId, approvalNotification.location)

        var msgType = message.toJsonString()
        callback.success( msgType)
        LogHelper.logMessage("Message type $msgType")

        var argCount = args?.length() ?: 0
        var userId = ""
        var groupid = ""
        var location = ""
        if (argCount >= 1) {
            userId = args?.optString(0) ?: ""
        }

        if (argCount >= 2) {
            groupid = args?.optString(1) ?: ""
        }

        if (argCount >= 3) {
            location = args?.optString(2) ?: ""
        }
        LogHelper.logMessage("args from FE: userId $userId, groupid: $groupid and location: $location")
        if (userId.isEmpty() || groupid.isEmpty() || location.isEmpty()) {
            AppConfig.approvalNotification = ApprovalNotification()

            return
        }
        if (userId == approvalNotification.userId && groupid == approvalNotification.groupId && location == approvalNotification.location) {
            AppConfig.approvalNotification = ApprovalNotification()

            return
        }
    }
}
