/*
 * Requests a JWT from the marketing cards repository and exposes the result as LiveData.
 * fetchJwtToken returns an empty LiveData right away and fills it later from a coroutine in the
 * UseCaseScope, so observers get one value per call.
 */
package com.dorridex.infinity.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorridex.infinity.repository.MarketingCardsRepository
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.JwtRequestInfo
import com.dorridex.infinity.data.model.JwtTokenData
import kotlinx.coroutines.launch

class JwtTokenUseCase(val marketingCardsRepository: MarketingCardsRepository) :
    UseCaseScope {
    fun fetchJwtToken(
        paramenter: JwtRequestInfo
    ): LiveData<ResultWrapper<JwtTokenData>> {
        val data = MutableLiveData<ResultWrapper<JwtTokenData>>()
        launch {
            // Only Success and GenericError pass through. Any other result, including a
            // MaintenanceError, reaches observers as NetworkError.
            data.value = when (val result = marketingCardsRepository.getJwtToken(paramenter)) {
                is ResultWrapper.Success -> {
                    ResultWrapper.Success(result.value)
                }
                is ResultWrapper.GenericError -> {
                    ResultWrapper.GenericError(
                        result.exception,
                        result.message
                    )
                }
                else -> {
                    ResultWrapper.NetworkError
                }
            }
        }
        return data
    }
}
