/*
 * Wraps two repository calls, loading marketing cards and reporting a card click, as LiveData for
 * callers. Each method makes a new MutableLiveData, launches a coroutine in UseCaseScope, re-wraps
 * the repository's ResultWrapper and posts it once. Any variant other than Success, GenericError
 * or MaintenanceError becomes NetworkError.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.repository.MarketingCardsRepository
import kotlinx.coroutines.launch

class MarketingCardUseCase(private val repo: MarketingCardsRepository) :
    UseCaseScope {

    fun getMarketingCards(paramenter: String): LiveData<ResultWrapper<List<MarketingCard>>> {
        val result = MutableLiveData<ResultWrapper<List<MarketingCard>>>()
        // The repository call runs inside this coroutine, so the method returns before any result
        // exists.
        launch {
            val response = repo.getMarketingCards(paramenter)
            // Success keeps its value, and the two error variants keep their fields, while any
            // other variant is reduced to NetworkError with no details.
            val resultWrapper = when (response) {
                is ResultWrapper.Success -> ResultWrapper.Success(response.value)
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(
                    response.exception,
                    response.message
                )
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    response.title,
                    response.message
                )
                else -> ResultWrapper.NetworkError
            }
            // postValue may be called from any thread, so this works whatever dispatcher the scope
            // uses.
            result.postValue(resultWrapper)
        }
        // Observers of this LiveData get nothing until the single value above is posted.
        return result
    }

    fun trackCardClick(
        cpmCode: String,
        deviceId: String,
        clickSource: String
    ): LiveData<ResultWrapper<Any>> {
        val result = MutableLiveData<ResultWrapper<Any>>()
        launch {
            val response = repo.notifyCardClick(cpmCode, deviceId, clickSource)
            // Same mapping as in getMarketingCards, typed as Any for the click response.
            val resultWrapper = when (response) {
                is ResultWrapper.Success -> ResultWrapper.Success(response.value)
                is ResultWrapper.GenericError -> ResultWrapper.GenericError(
                    response.exception,
                    response.message
                )
                is ResultWrapper.MaintenanceError -> ResultWrapper.MaintenanceError(
                    response.title,
                    response.message
                )
                else -> ResultWrapper.NetworkError
            }
            result.postValue(resultWrapper)
        }
        return result
    }
}
