/*
 * Pairs a required enabled flag with optional notification details, which default to null.
 */
package com.dorridex.infinity.domain.model

data class MaintenanceUiNotification(
    val isEnable: Boolean,
    val notificationDetails: NotificationDetails? = null
)
