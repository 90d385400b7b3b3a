/*
 * Loads the digital solution list from the repository in a coroutine started through UseCaseScope
 * and hands it to the caller as LiveData. Each ResultWrapper case is rebuilt into the LiveData's
 * element type, and every call starts its own request with a fresh LiveData.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.repository.DigitalSolutionListApi
import kotlinx.coroutines.launch

class DigitalSolutionListUseCase(private val bbbizRepository: DigitalSolutionListApi) :
    UseCaseScope {

    /**
     * Returns at once with a LiveData that holds no value yet. Observers receive a single value
     * once the repository call inside the coroutine finishes, and nothing if that coroutine never
     * completes.
     */
    fun fetchDigitalSolutionList(): LiveData<ResultWrapper<List<DigitalSolutionListItem>>> {

        val data = MutableLiveData<ResultWrapper<List<DigitalSolutionListItem>>>()

        launch {
            // Success keeps its list, and MaintenanceError keeps its title and message.
            // GenericError keeps its exception and message, and any other case, NetworkError
            // included, becomes NetworkError.
            data.value = when (val digitalList = bbbizRepository.getDigitalSolutionListTitle()) {
                is ResultWrapper.Success -> ResultWrapper.Success(value = digitalList.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    title = digitalList.title,
                    message = digitalList.message
                )
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(digitalList.exception, digitalList.message)
                else -> ResultWrapper.NetworkError

            }
        }
        return data
    }
}
