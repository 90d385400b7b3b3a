/*
 * Fetches the FX watch list for a given parameter in a coroutine started through UseCaseScope and
 * exposes it as LiveData. The repository result is rebuilt into the matching ResultWrapper case
 * before it is set.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.FXWatchListItem
import com.dorridex.infinity.repository.FxRatesApi
import kotlinx.coroutines.launch

class FxWatchListUseCase(private val fxRepository: FxRatesApi) : UseCaseScope {

    /**
     * The parameter goes to getFXWatchList as given. Each call makes its own request and LiveData,
     * so different parameters never share a result.
     */
    fun fetchFxWatchList(paramenter: String): LiveData<ResultWrapper<List<FXWatchListItem>>> {
        val data = MutableLiveData<ResultWrapper<List<FXWatchListItem>>>()

        launch {
            // Success passes the list through, and MaintenanceError and GenericError keep their
            // details. Any other result, NetworkError included, is reported as NetworkError.
            data.value = when (val watchList = fxRepository.getFXWatchList(paramenter)) {
                is ResultWrapper.Success -> ResultWrapper.Success(value = watchList.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    title = watchList.title,
                    message = watchList.message
                )
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(watchList.exception, watchList.message)

                else -> ResultWrapper.NetworkError
            }
        }
        return data
    }
}
