/*
 * Each value set on configTrigger starts a fresh web config fetch through the use case. switchMap
 * drops the previous fetch's LiveData, and the mediator copies each result into configData,
 * exposed read-only as configResult.
 */
package com.dorridex.infinity.ui.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.ConfigWeb
import com.dorridex.infinity.usecase.WebConfigUseCase

class WebConfigViewModel(private val webConfigUseCase: WebConfigUseCase) : ViewModel() {
    private val configData = MediatorLiveData< ResultWrapper< ConfigWeb>>()
    val configTrigger = MutableLiveData<Unit>()

    val configResult: LiveData<ResultWrapper< ConfigWeb>> get() = configData
    /**
     * switchMap and mediator sources are only active while observed, so nothing is fetched until
     * configResult has an active observer.
     */
    private val configLiveData = configTrigger.switchMap { loadConfig(it) }


    init {
        configData.addSource(this.configLiveData) { result ->
            onConfigChanged(result)
        }
    }

    private fun onConfigChanged(wrapper:  ResultWrapper<ConfigWeb>) {
        this.configData.value = wrapper
    }


    /**
     * The trigger's Unit value carries nothing and is ignored.
     */
    private fun loadConfig(Unit: Unit):  LiveData< ResultWrapper<ConfigWeb>> {
        return this.webConfigUseCase.fetchWebConfig()
    }
}
