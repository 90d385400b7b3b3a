/*
 * Reads string extras from the splash activity's intent, saves a notification record built from
 * them in the shared NotificationStore, logs every value, then passes the values and the caller's
 * flags and actions on to proceedFromSplash. The store is written before that call, so whatever
 * that call runs can read the record.
 */
package com.dorridex.infinity.ui.splash

import com.dorridex.infinity.data.model.ApprovalNotification
import shared.AppLogger
import shared.NotificationStore
import shared.SplashAction

internal suspend fun SplashActivity.writeNotification(
    firstFlag: Boolean,
    secondFlag: Boolean,
    firstAction: SplashAction,
    thirdFlag: Boolean,
    secondAction: SplashAction
) {
    val language = intent.getStringExtra("language")
    val approvalCategory = intent.getStringExtra("approvalCategory")
    val msgType = intent.getStringExtra("msgType")
    // A missing userId or groupId extra becomes "", so later code gets an empty string rather than
    // null.
    val userId = if (intent.getStringExtra("userId") != null) intent.getStringExtra("userId") else ""
    val groupId = if (intent.getStringExtra("groupId") != null) intent.getStringExtra("groupId") else ""
    // Without a country code extra, the activity resolves one itself
    val countryCode = if (intent.getStringExtra("countryCode") != null) intent.getStringExtra("countryCode") else resolveCountryCode(this)

    // A null msgType is stored as "", but proceedFromSplash still receives the raw nullable
    // msgType.
    NotificationStore.approvalNotification = ApprovalNotification(
        msgType = msgType ?: "",
        userId = userId ?: "",
        groupId = groupId ?: "",
        countryCode = countryCode ?: ""
    )
    AppLogger.log(
        "$logTag language $language"
    )

    AppLogger.log(
        "$logTag approvalCategory $approvalCategory"
    )

    AppLogger.log(
        "$logTag msgType $msgType"
    )

    AppLogger.log(
        "$logTag userId $userId"
    )

    AppLogger.log(
        "$logTag groupId $groupId"
    )

    AppLogger.log(
        "$logTag location $countryCode"
    )
    proceedFromSplash(
        this,
        firstFlag,
        language,
        approvalCategory,
        msgType,
        userId,
        groupId,
        countryCode,
        secondFlag,
        firstAction,
        thirdFlag,
        secondAction
    )
}
