/*
 * Notification fields all default to empty strings, and only msgType can be reassigned.
 */
package com.dorridex.infinity.data.model

data class ApprovalNotification (
    var msgType: String = "",
    val userId: String = "",
    val groupId: String = "",
    val location: String = ""
)
