/*
 * Turns the repository's maintenance notification details into a UI state wrapped in a cold Flow.
 * Each collection calls the repository once and emits a single MaintenanceUiNotification.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.domain.model.MaintenanceUiNotification
import com.dorridex.infinity.repository.LoginApi
import kotlinx.coroutines.flow.flow

class MaintenanceNotificationUseCase(val repository: LoginApi) : UseCaseScope {
    fun observeMaintenanceNotification() =
        flow {
            val notification = try {
                val details = repository.getNotificationDetails()
                // Getting details back without an exception is what marks the notification as
                // enabled.
                MaintenanceUiNotification(isEnable = true, notificationDetails = details)
            } catch (e: Exception) {
                // Any failure is reported as "no new maintenance notification"
                MaintenanceUiNotification(isEnable = false)
            }
            emit(notification)
        }
}
