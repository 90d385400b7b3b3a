/*
 * Requests the home page event data from the repository and publishes the outcome through
 * LiveData. Each call makes a new MutableLiveData, launches the request in UseCaseScope and
 * returns it empty, and success, maintenance and generic errors are copied field by field into new
 * ResultWrapper values.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomePageEventData
import com.dorridex.infinity.repository.EventsTitleApi
import kotlinx.coroutines.launch

class HomePageEventUseCase(private val repository: EventsTitleApi) : UseCaseScope {

    fun fetchHomePageEventData(): LiveData<ResultWrapper<HomePageEventData>>{
        val eventsTitleLiveData = MutableLiveData<ResultWrapper<HomePageEventData>>()
        launch {
            when (val result = repository.getEventsTitle()) {
                is ResultWrapper.Success -> {
                    eventsTitleLiveData.setValue(ResultWrapper.Success(result.value))
                }
                is ResultWrapper.MaintenanceError ->{
                    eventsTitleLiveData.setValue(ResultWrapper.MaintenanceError(result.title, result.message))
                }
                is ResultWrapper.GenericError -> {
                    eventsTitleLiveData.setValue(ResultWrapper.GenericError(result.exception, result.message))
                }
                else -> {
                    eventsTitleLiveData.setValue(ResultWrapper.NetworkError)
                }
            }
        }

        return eventsTitleLiveData
    }
}
