/*
 * Wraps the FX rates content fetch in a cold Flow. Nothing runs until the flow is collected, and
 * each collection calls the repository again.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.FxRatesCMSResponse
import com.dorridex.infinity.repository.FxRatesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FxRatesCmsUseCase(private val fxRepository: FxRatesApi) : UseCaseScope {

    fun fetchFxRates(): Flow<ResultWrapper<FxRatesCMSResponse?>> {
        return flow {
            try {
                // The repository's ResultWrapper is emitted unchanged. An exception thrown by the
                // call is caught and emitted as a GenericError wrapping it, so collectors see a
                // value instead of a failure.
                val fxRates = fxRepository.getFxCMSData()
                emit(fxRates)
            } catch (e: Exception) {
                emit(ResultWrapper.GenericError(e))
            }
        }
    }
}
