/*
 * Fetches the PWeb information from the repository and reports it via LiveData. The call returns a
 * new, still empty LiveData at once, while a coroutine in UseCaseScope awaits the repository and
 * sets one mapped ResultWrapper on it.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.PWebInformation
import com.dorridex.infinity.repository.EventsPwebApi
import kotlinx.coroutines.launch

class HomePwebInfoUseCase(private val repository: EventsPwebApi) : UseCaseScope {

    fun fetchPwebInformation(): LiveData<ResultWrapper<PWebInformation>> {
        val pwebInfoLiveData = MutableLiveData<ResultWrapper<PWebInformation>>()
        launch {
            when (val result = repository.getEventsPwebTitle()) {
                is ResultWrapper.Success -> {
                    pwebInfoLiveData.setValue(ResultWrapper.Success(result.value))
                }
                is ResultWrapper.MaintenanceError ->{
                    pwebInfoLiveData.setValue(ResultWrapper.MaintenanceError(result.title, result.message))
                }
                is ResultWrapper.GenericError -> {
                    pwebInfoLiveData.setValue(ResultWrapper.GenericError(result.exception, result.message))
                }
               else -> {
                   pwebInfoLiveData.setValue(ResultWrapper.NetworkError)
               }
            }
        }
        // Because a fresh LiveData is made per call, callers must observe the returned instance,
        // and earlier ones are not updated again.
        return pwebInfoLiveData
    }
}
