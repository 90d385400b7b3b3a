/*
 * Lets a Flow be collected straight into a liveData builder by re-emitting each state into its
 * LiveDataScope unchanged.
 */
package com.dorridex.ekyc.ui.screens.success

import androidx.lifecycle.LiveDataScope

import kotlinx.coroutines.flow.FlowCollector

import result.UiState

internal class LiveDataForwarder(private val scope: LiveDataScope<UiState<String>>) :
    FlowCollector<UiState<String>> {

    override suspend fun emit(value: UiState<String>) {
        scope.emit(value)
    }
}
