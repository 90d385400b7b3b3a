/*
 * Passes a URL to AnalyticsTracker.fetchIdentity and returns LiveData at once; the coroutine later
 * posts loading, then success with the callback's value, and this code never posts an error state.
 */
package com.dorridex.ekyc.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import result.AppScope
import result.UiState
import kotlinx.coroutines.launch

 class GetAdobeGeneratedLinkUseCase: AppScope {

    fun fetchUrl(url: String): LiveData<UiState<String>> {
        val effects = MutableLiveData<UiState<String>>()
        launch {
            effects.postValue(UiState.UiLoading)

            AnalyticsTracker.fetchIdentity(url) {
                effects.postValue(UiState.UiSuccess(it))
            }
        }
        return effects

    }
}
