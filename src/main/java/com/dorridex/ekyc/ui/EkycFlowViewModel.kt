/*
 * Shares eKYC flow state between screens and sends analytics events built from it. The
 * communicator, web URL and base URL come from the SavedStateHandle, while the message, dismiss
 * signal and result chain live only in memory. Each emission on the switch trigger makes the
 * switchMap build a fresh LiveData holding Unit, and the result mediator forwards that to
 * observers of getResult. Both tracking methods read the communicator at call time and fall back
 * to empty strings for missing fields.
 */
package com.dorridex.ekyc.ui

import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

/**
 * [ViewModel] for the eKYC flow.
 */
class EkycFlowViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val EKYC_COMMUNICATOR = "ekycCommunicator"
        private const val EKYC_FCY_WEB_URL = "ekycFcyWebUrl"
        private const val WSM_BASE_URL = "wsmBaseUrl"
    }

    private val dismissSignal = MediatorLiveData<Unit>()
    private val titleText = MutableLiveData<String>()
    private var communicatorData = MutableLiveData<EkycCommunicator>()
    private var webUrlData = MutableLiveData<String>()
    private var messageText = MutableLiveData<String>()
    private val messageData = MutableLiveData<String>()

    private val switchTrigger = MutableLiveData<Unit>()

    /**
     * switchMap only runs while resultTrigger has an active observer, because the mediator
     * subscribes to this source only then.
     */
    private val resultData: LiveData<Unit> = switchTrigger.switchMap {
        createEmptyLiveData(it)
    }

    /**
     * Must be declared after resultData: property initializers run top to bottom, and addSource on
     * a not-yet-initialized resultData would receive null.
     */
    private val resultTrigger = MediatorLiveData<Unit>().apply {
        addSource(resultData) {
            value = Unit
        }
    }

    private fun createEmptyLiveData(it: Unit?): LiveData<Unit> = MutableLiveData<Unit>().apply {
        value = Unit
    }

    fun trackComponentClick(label: String) {
        val customerHash = getCommunicator().value?.customerHash
        val deviceHash = getCommunicator().value?.deviceId ?: ""
        val country = getCommunicator().value?.countryCode ?: ""
        val language = getCommunicator().value?.language ?: ""
        AnalyticsTracker.trackClick(
            pageName = null,
            cif = customerHash,
            deviceId = deviceHash,
            country = country,
            language = language,
            componentSection = "ekyc",
            componentName = label,
            componentSubSection = "verify"
        )
    }

    // ✅ Wrapper method for screen view tracking
    fun trackScreenView(screenId: String, includeMessagePayload: Boolean = true) {
        val customerHash = getCommunicator().value?.customerHash
        val deviceHash = getCommunicator().value?.deviceId ?: ""
        val country = getCommunicator().value?.countryCode ?: ""
        val language = getCommunicator().value?.language ?: ""
        // Example: trackScreenView("form_fail") sends a null applicationId even when a message is
        // set. Any other screen sends the message only if includeMessagePayload is true and the
        // message is non-null.
        val includeDynamicPayload = includeMessagePayload && screenId != "form_fail" && messageData.value != null

        AnalyticsTracker.trackScreen(
            screenName = screenId,
            cif = customerHash,
            deviceId = deviceHash,
            country = country,
            language = language,
            applicationId = if (includeDynamicPayload) messageData.value else null
        )
    }

    /**
     * The handle returns the same LiveData for this key on each call, so every reader shares one
     * instance; its value is null until set.
     */
    fun getCommunicator(): MutableLiveData<EkycCommunicator> {
        return savedStateHandle.getLiveData(
            EKYC_COMMUNICATOR
        )
    }

    fun getResult(): LiveData<Unit> {
        return resultTrigger
    }

    fun getSwitchTrigger(): MutableLiveData<Unit> {
        return switchTrigger
    }

    fun getWebUrl(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(
            EKYC_FCY_WEB_URL
        )
    }

    fun getMessage(): MutableLiveData<String> = messageData
    fun getDismissSignal(): LiveData<Unit> = dismissSignal
    fun getDismissSignalMutable(): MediatorLiveData<Unit> = dismissSignal
    fun getWSMBaseUrl(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(
            WSM_BASE_URL
        )
    }
}
