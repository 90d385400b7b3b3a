/*
 * Passes a watchlist removal parameter to WatchlistRemoveApi and reports the outcome as LiveData.
 * Each call creates its own LiveData, which is returned empty and set once the coroutine gets the
 * repository result.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.repository.WatchlistRemoveApi
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.WatchListRemoveItem
import kotlinx.coroutines.launch

class WatchlistRemoveUseCase(private val fxRepository: WatchlistRemoveApi) : UseCaseScope {
    fun removeFromWatchlist(paramenter: String): LiveData<ResultWrapper<WatchListRemoveItem>> {
        val output = MutableLiveData<ResultWrapper<WatchListRemoveItem>>()
        launch {
            // Success, MaintenanceError and GenericError are rebuilt with the same fields, so each
            // keeps its details. Only the remaining results collapse into NetworkError.
            output.value = when (val result = fxRepository.getWatchlistRemove(paramenter)) {
                is ResultWrapper.Success -> ResultWrapper.Success(result.value)
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    result.title,
                    result.message
                )
                is ResultWrapper.GenericError
                -> ResultWrapper.GenericError(
                    result.exception,
                    result.message
                )
                else -> ResultWrapper.NetworkError
            }
        }
        return output
    }
}
