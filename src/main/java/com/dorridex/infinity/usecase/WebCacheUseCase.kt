package com.dorridex.infinity.usecase

import com.dorridex.infinity.datasource.WebCacheDataSource
import kotlinx.coroutines.launch
import com.dorridex.infinity.utils.AppLogger

/**
 * WebCacheUseCase handles logic related to refreshing the web version
 * and clearing the web cache.
 *
 * It uses a [WebCacheDataSource] to interact with the data layer.
 */
class WebCacheUseCase(private val bbCommonRepository: WebCacheDataSource) :
    UseCaseScope {
    /**
     * Refreshes and checks if web cache needs to be cleared based on version.
     */
    fun refreshWebCache() {
        // Fire-and-forget: the caller gets no result and cannot wait for the refresh to finish.
        launch {
            try {
                val version = bbCommonRepository.getWebVersion()
                // The fetched version decides whether the cache is cleared.
                bbCommonRepository.checkAndClearWebCache(version)
            } catch (e: Exception) {
                // Failures are only logged and never reach the caller.
                AppLogger.logError(e.localizedMessage, e)
            }
        }
    }
}
