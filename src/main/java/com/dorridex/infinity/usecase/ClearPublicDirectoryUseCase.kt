package com.dorridex.infinity.usecase

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.utils.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * ClearPublicDirectoryUseCase is responsible for clearing the public directory.
 *
 * It uses a [WebCacheDataSource] to perform the clean-up operation.
 */
class ClearPublicDirectoryUseCase(
    private val commonRepository: WebCacheDataSource
): UseCaseScope {

    /**
     * Executes the clear operation if not in developer mode.
     */
    fun execute(): Flow<ResultWrapper<Unit>> = flow {
        try {
            // Developer mode skips the clean-up but still reports Success.
            if(!FeatureFlags.isDeveloperMode){
                commonRepository.clearPublicDirectory()
            }
            emit(ResultWrapper.Success(Unit))
        }catch (e:Exception){
            // Any exception from the clean-up becomes a GenericError item instead of being thrown
            // to the collector.
            emit(ResultWrapper.GenericError(e))
        }
    }
}
