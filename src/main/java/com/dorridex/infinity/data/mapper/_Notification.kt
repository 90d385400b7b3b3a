/*
 * Builds a MaintenanceMessage from a Notification, using shortMessage as the title and message as
 * the body, with nulls replaced by empty strings.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.Notification
import com.dorridex.infinity.domain.model.MaintenanceMessage

fun Notification.toMaintenanceMessage() =
    MaintenanceMessage(
        title =  this.shortMessage.orEmpty(),
        message = this.message.orEmpty()
    )
