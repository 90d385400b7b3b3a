/*
 * Chains two requests inside one liveData builder. A successful token response and the current
 * jwtTokenRequest value build a URL, and the states from fetching that URL are written into the
 * same LiveDataScope.
 */
package com.dorridex.ekyc.ui.screens.success

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asFlow

import com.dorridex.ekyc.ui.util.buildApplicationUrl

import kotlinx.coroutines.flow.FlowCollector

import result.UiState

// On a token success, requests the Adobe link and forwards its states; other states pass straight through.
internal class AdobeLinkCollector(
    private val viewModel: SuccessViewModel2,
    private val scope: LiveDataScope<UiState<String>>
) : FlowCollector<UiState<String>> {

    override suspend fun emit(value: UiState<String>) {
        if (value is UiState.UiSuccess) {
            val response = value.data
            // This reads whatever value was last set on jwtTokenRequest, and null becomes an empty
            // string before the URL is built.
            val jwtToken = viewModel.jwtTokenRequest.value
            val adobeUrl = buildApplicationUrl(response, jwtToken.orEmpty())
            viewModel.getAdobeGeneratedLinkUseCase.fetchUrl(adobeUrl)
                .asFlow()
                .collect(LiveDataForwarder(scope))
        } else {
            // Loading and error states from the token flow reach the LiveData unchanged.
            scope.emit(value)
        }
    }
}
