/*
 * Fetches the home events list from the repository in a coroutine of this UseCaseScope and hands
 * the outcome to callers through LiveData. Each call builds a new MutableLiveData, starts the
 * request and returns at once, so the value arrives later.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.HomeEventListItem
import com.dorridex.infinity.repository.EventsListApi
import kotlinx.coroutines.launch

class HomeEventsListUseCase(
    private val repository: EventsListApi
): UseCaseScope {

    fun fetchEventsListTitle(): LiveData<ResultWrapper<List<HomeEventListItem>>> {
        val eventsListItemLiveData = MutableLiveData<ResultWrapper<List<HomeEventListItem>>>()
        // The repository call runs inside the launched coroutine, and the LiveData is returned
        // before it is filled.
        launch {
            when (val result = repository.getEventsListTitle()) {
                is ResultWrapper.Success -> {
                    eventsListItemLiveData.setValue(ResultWrapper.Success(result.value))
                }
                is ResultWrapper.MaintenanceError ->{
                    eventsListItemLiveData.setValue(ResultWrapper.MaintenanceError(result.title, result.message))
                }
                is ResultWrapper.GenericError -> {
                    eventsListItemLiveData.setValue(ResultWrapper.GenericError(result.exception, result.message))
                }
                else -> {
                    eventsListItemLiveData.setValue(ResultWrapper.NetworkError)
                }
            }
        }
        return eventsListItemLiveData
    }

}
