/*
 * Fetches the maintenance status from the login repository and emits it as a list of
 * SplashCondition, once per collection of the returned Flow.
 */
package com.dorridex.infinity.usecase

import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.ui.splash.SplashCondition
import com.dorridex.infinity.utils.toMessages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MaintenanceUseCase(
    val loginRepo: LoginApi
) : UseCaseScope {

    /**
     * There is no try/catch here, so an exception from the repository reaches the collector.
     */
    fun fetchMaintenance(): Flow<ResultWrapper<List<SplashCondition>>> = flow {
        when (val result = loginRepo.getMaintenanceStatus()) {
            is ResultWrapper.Success -> {
                // A null value gives Success(null) because the safe call skips toMessages.
                emit(ResultWrapper.Success(result.value?.toMessages()))
            }
            is ResultWrapper.MaintenanceError -> {
                emit(ResultWrapper.MaintenanceError(result.title, result.message))
            }
            else -> {
                // Generic errors and any other result type are all reported as NetworkError.
                emit(ResultWrapper.NetworkError)
            }
        }
    }
}
