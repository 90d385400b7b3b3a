/*
 * Setting onGetNotification starts observing the use case's maintenance notification flow. The
 * latest notification is republished through a read-only LiveData.
 */
package com.dorridex.infinity.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.dorridex.infinity.usecase.MaintenanceNotificationUseCase
import com.dorridex.infinity.domain.model.MaintenanceUiNotification

class MaintenanceViewModel(private val getInfinitySecureNotificationUseCase: MaintenanceNotificationUseCase) : ViewModel() {

    val onGetNotification = MutableLiveData<Unit>()

    /**
     * switchMap drops the previous flow's LiveData each time onGetNotification emits, so only the
     * newest subscription supplies values.
     */
    private val notificationSource: LiveData<MaintenanceUiNotification> = onGetNotification.switchMap {
        getInfinitySecureNotificationUseCase.observeMaintenanceNotification().asLiveData()
    }

    /**
     * The mediator observes its source only while notification has an active observer, so values
     * arrive only then.
     */
    private val mutableNotification = MediatorLiveData<MaintenanceUiNotification>().apply {
        addSource(notificationSource) {
            value = it
        }
    }

    val notification: LiveData<MaintenanceUiNotification> = mutableNotification
}
